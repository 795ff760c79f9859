/*
 * Supplies two no-argument navigation actions for the bind screen, each wrapping a fixed action
 * id.
 */
package com.dorronor.common.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dorronor.waimai.R;

public class WeChatBindFragmentDirections {
  /**
   * Private so no instances are made; call the static methods directly.
   */
  private WeChatBindFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionInputValidateCode2() {
    return new ActionOnlyNavDirections(R.id.action_input_validate_code2);
  }

  @NonNull
  public static NavDirections actionWeChatBindPop() {
    return new ActionOnlyNavDirections(R.id.action_weChatBind_pop);
  }
}
