/*
 * Supplies navigation actions for the account-login screen, each a fixed action id with no
 * arguments, ready to pass to a navigation controller.
 */
package com.dorronor.common.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dorronor.waimai.R;

public class AccountLoginFragmentDirections {
  /**
   * Private constructor keeps this a holder of static factory methods only.
   */
  private AccountLoginFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAccountLoginPop() {
    return new ActionOnlyNavDirections(R.id.action_accountLogin_pop);
  }

  @NonNull
  public static NavDirections actionWeChatBind2() {
    return new ActionOnlyNavDirections(R.id.action_we_chat_bind2);
  }

  @NonNull
  public static NavDirections actionForgetPassword() {
    return new ActionOnlyNavDirections(R.id.action_forget_password);
  }
}
