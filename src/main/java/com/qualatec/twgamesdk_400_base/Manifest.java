package com.qualatec.twgamesdk_400_base;

/**
 * Holds the permission name string so code can refer to it through a constant instead of a
 * literal.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Allows mounting and unmounting file systems for removable storage.
         * <p class="note">
         * Note: This is not available to third-party applications due to
         * possible security hazards.
         */
        public static final String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
    }
}
