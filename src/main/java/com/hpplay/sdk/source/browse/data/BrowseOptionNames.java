/*
 * Turns an option or action code into a readable name for logs; an unknown code comes back as
 * "UNKNOWN_" plus its number, so 7 gives "UNKNOWN_7".
 */
package com.hpplay.sdk.source.browse.data;

/**
 * Names of the option and action codes of ILelinkServiceManager, for the logs.
 */
public class BrowseOptionNames {

    public static String getName(int option) {
        switch (option) {
            case 4097:
                return "ACTION_SAVE_LOCAL_SERVICE";
            case 65537:
                return "OPTION_AD_PARAMETER";
            case 65538:
                return "OPTION_INTERACT_LISTENER";
            case 65539:
                return "OPTION_START_DISCOVERY";
            case 65540:
                return "OPTION_AUTH_LISTENER";
            default:
                return "UNKNOWN_" + option;
        }
    }
}
