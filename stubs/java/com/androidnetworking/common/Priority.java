// Stands in for the Fast Android Networking library (com.androidnetworking); this is not that library's code.
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
