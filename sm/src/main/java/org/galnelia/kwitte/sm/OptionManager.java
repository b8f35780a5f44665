package org.galnelia.kwitte.sm;

/**
 * manages all client options
 */
public class OptionManager {

        /**
         * version for this program
         */
        public static final String VERSION = "47";

        /**
         * string with all supported versions (of send data)
         */
        public static final String SUPPORTED_VERSIONS = "chess35"
            + "chat35" + "chess36" + "chat36"
            + "chess37" + "chat37"
            + "chess38" + "chat38"
            + "chess39" + "chat39"
            + "chess40" + "chat40"
            + "chess41" + "chat41"
            + "chess42" + "chat42"
            + "chess43" + "chat43"
            + "chess44" + "chat44"
            + "chess45" + "chat45"
            + "chess46" + "chat46"
            + "chess47" + "chat47";
}
