/*
 * Lists the two tabs of the interaction screen. Each tab ties a position and a reminder id to a
 * title string, a layout and the TabFragment class shown there, and static lookups scan the
 * constants to find a tab.
 */
package com.obtelor.wukong.fragment.im;

import com.obtelor.wukong.R;
import com.netease.nim.uikit.communal.fragment.TabFragment;

public enum InteractTab {

    //tabIndex|reminderId|resId|layoutId|class
    INTERACT_SESSION(0, 0, R.string.message,
            R.layout.fragment_main_message, MainMessageFragment.class),

    INTERACT_CONTACT(1, 1, R.string.guidance,
            R.layout.contacts_list, MainInteractFragmentContact.class);

    public final int fragmentId;
    public final int reminderId;
    public final int resId;
    public final int layoutId;
    public final Class<? extends TabFragment> clazz;
    public final int tabIndex;

    private InteractTab(int tabIndex, int reminderId, int resId, int layoutId, Class<? extends TabFragment> clazz) {
        this.tabIndex = tabIndex;
        this.reminderId = reminderId;
        this.clazz = clazz;
        this.resId = resId;
        // fragmentId always equals tabIndex, so a fragment that uses fragmentId as its container
        // id gets its tab position.
        this.fragmentId = tabIndex;
        this.layoutId = layoutId;
    }

    /**
     * Does a linear scan over values() and returns null when no tab matches: fromReminderId(2)
     * finds nothing, while 1 gives INTERACT_CONTACT.
     */
    public static final InteractTab fromReminderId(int reminderId) {
        for (InteractTab e : values()) {
            if (e.reminderId == reminderId) {
                return e;
            }
        }

        return null;
    }

    public static final InteractTab fromTabIndex(int tabIndex) {
        for (InteractTab e : values()) {
            if (e.tabIndex == tabIndex) {
                return e;
            }
        }

        return null;
    }
}
