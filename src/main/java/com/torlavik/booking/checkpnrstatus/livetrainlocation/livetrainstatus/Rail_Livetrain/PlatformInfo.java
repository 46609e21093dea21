package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain;

/**
 * Platform number and its percentage.
 */
public class PlatformInfo {

        /**
         * Both values are kept as text, and nothing checks that the percentage is numeric.
         */
        public String platform_number;

        public String percentage;
}
