/*
 * Supplies the single no-argument navigation action for the validate-code input screen.
 */
package com.dorronor.common.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dorronor.waimai.R;

public class InputValidateCodeFragmentDirections {
  /**
   * Not instantiable; use the static factory only.
   */
  private InputValidateCodeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionInputCodePop() {
    return new ActionOnlyNavDirections(R.id.action_inputCode_pop);
  }
}
