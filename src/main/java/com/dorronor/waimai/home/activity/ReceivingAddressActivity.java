package com.dorronor.waimai.home.activity;

import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;

/** Picks the delivery address; extra "location_by_self". Answers with "address", "cityCode", "lng", "lat". */
public class ReceivingAddressActivity extends ReceiveAddressActivity {
}
