/*
 * Caches a menu row's title TextView so recycled rows skip findViewById.
 */
package com.zentanex.machine.g;

import android.widget.TextView;

class SideMenuViewHolder {
    TextView titleView;
}
