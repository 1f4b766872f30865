/*
 * Test helper that builds a view's context menu into a fresh ContextMenuBuilder, as a long-press
 * would, and searches it by group id. item fails the test when no item has the group; hasGroup
 * only reports whether one does.
 */
package com.mivorio.dev637672.app693999;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

/**
 * Builds a view's context menu as a long-press does, and picks the item of one group.
 */
final class ContextMenus {

    private ContextMenus() {
    }

    static MenuItem item(View view, int groupId) {
        MenuItem item = find(view, groupId);
        if (item == null) {
            throw new AssertionError("no item in group " + groupId);
        }
        return item;
    }

    static boolean hasGroup(View view, int groupId) {
        return find(view, groupId) != null;
    }

    private static MenuItem find(View view, int groupId) {
        // A new menu on each call, so every lookup sees the menu as the view builds it at that
        // moment.
        ContextMenu menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // When several items share the group, the first one wins.
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        return null;
    }
}
