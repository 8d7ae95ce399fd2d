/*
 * Declares an empty OrderAdapter type with no fields or methods.
 */
package com.selrorio.pritania.userapp;

public class OrderAdapter
{
}
