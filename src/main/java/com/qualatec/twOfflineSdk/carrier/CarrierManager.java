/*
 * Wraps an enum of four carrier pay types, each tied to a code string that toString returns and
 * getEnum looks up.
 */
package com.qualatec.twOfflineSdk.carrier;

public class CarrierManager {
    /**
     * 计费类型化枚举
     */
    public enum CarrierType {
        MM("100001"), CM("100002"), CU("100003"), CT("100004");

        private final String text;

        private CarrierType(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        /**
         * Scans values() in order and returns the first constant whose code equals str. For
         * example, "100003" yields CU, while "100005" or null yields null.
         */
        public static CarrierType getEnum(String str) {
            if (str == null)
                return null;
            for (CarrierType c : CarrierType.values())
                if (c.toString().equals(str))
                    return c;
            return null;
        }
    }

}
