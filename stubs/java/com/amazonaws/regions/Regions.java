package com.amazonaws.regions;

/**
 * Stand-in for the AWS SDK's region list: only the region the app names.
 */
public enum Regions {
    US_WEST_2
}
