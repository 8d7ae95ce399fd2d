/*
 * Declares an empty class with no fields or methods.
 */
package com.selrorio.pritania.userapp;

public class AccountDetails {
}
