/*
 * Package-private enum of three permission states: granted, denied, not found.
 */
package com.lantalor.easeutil;

/**
 * 权限类型
 */
enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
