/*
 * Supplies the one no-argument navigation action available from the retrieve-or-forget-password
 * screen.
 */
package com.dorronor.common.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dorronor.waimai.R;

public class RetrieveOrForgetPasswordFragmentDirections {
  /**
   * Private: the class only holds a static factory.
   */
  private RetrieveOrForgetPasswordFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionModifyPasswordPop() {
    return new ActionOnlyNavDirections(R.id.action_modifyPassword_pop);
  }
}
