// Stand-in for MagicIndicator (not served here): an indicator view drawn at the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onPageSelected(int index, View selectedTitle);
}
