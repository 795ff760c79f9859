/*
 * Gives the mall ViewModels one shared CompositeDisposable. Subclasses register each subscription,
 * and all of them are disposed together when the ViewModel is cleared.
 */
package com.dorronor.mall.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var compositeDisposable: CompositeDisposable

    init {
        compositeDisposable = CompositeDisposable()
    }

    /**
     * 添加Disposable
     */
    fun addDisposable(disposable: Disposable) {
        // Under CompositeDisposable, a disposable added after onCleared is disposed at once.
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }
}
