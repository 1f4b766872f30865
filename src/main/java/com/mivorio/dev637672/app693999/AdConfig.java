/*
 * Holds the Placement enum, whose only value is CONTENT.
 */
package com.mivorio.dev637672.app693999;

/**
 * Where on a screen a banner goes.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
