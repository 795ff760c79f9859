/*
 * Supplies three no-argument navigation actions for the validate-code login screen, each wrapping
 * a fixed action id.
 */
package com.dorronor.common.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dorronor.waimai.R;

public class ValidateCodeLoginFragmentDirections {
  /**
   * Private: only the static factories are meant to be used.
   */
  private ValidateCodeLoginFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionWeChatBind() {
    return new ActionOnlyNavDirections(R.id.action_we_chat_bind);
  }

  @NonNull
  public static NavDirections actionAccountLogin() {
    return new ActionOnlyNavDirections(R.id.action_account_login);
  }

  @NonNull
  public static NavDirections actionInputValidateCode() {
    return new ActionOnlyNavDirections(R.id.action_input_validate_code);
  }
}
