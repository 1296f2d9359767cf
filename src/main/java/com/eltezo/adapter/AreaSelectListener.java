/*
 * Callback through which AreaAdapter's delete icons report the tapped GroupInfo area.
 */
package com.eltezo.adapter;

import com.eltezo.zllctl.GroupInfo;

public interface AreaSelectListener {
    void onAreaSelected(GroupInfo group);
}
