/*
 * Base ViewModel that holds a tip LiveData and gathers Rx subscriptions given to register, so all
 * of them end together when the ViewModel is cleared.
 */
package com.dorronor.common.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel(application: Application):
    AndroidViewModel(application) {
    val tip = MutableLiveData<String>()
    private val mCompositeDisposable = CompositeDisposable()
    fun register(subscription: Disposable) {
        mCompositeDisposable.add(subscription)
    }
    override fun onCleared() {
        super.onCleared()
        // clear disposes every disposable registered so far.
        mCompositeDisposable.clear()
    }

}
