/*
 * Holds popup menu definitions; the chat bar menu is an enum whose constants supply display titles
 * and keep their own selected flag, so they can be handed directly to a popup list as entries.
 */
package com.module.resource.base.popup;

public class PopupMenuUtils {
    public enum ChatBarMenu implements MenuSelectState {
        ChangeRemark("修改备注"),
        NeedsOrder("我的资质"),
        Report("举报"),

        ;

        private String title;
        /**
         * Enum constants are single shared instances, so this flag is shared by every menu list
         * that contains the constant.
         */
        private boolean state;

        ChatBarMenu(String title) {
            this.title = title;
        }

        @Override
        public void setSelect(boolean state) {
            this.state = state;
        }

        @Override
        public boolean isSelect() {
            return state;
        }

        @Override
        public String getMenuTitle() {
            return title;
        }

        /**
         * Returns the constant's identifier, not its display title.
         */
        public String getName() {
            return this.name();
        }
    }
}
