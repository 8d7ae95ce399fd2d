package com.selrorio.pritania.userapp;

/**
 * Declares no fields or methods; the screens keep lists of it that are never filled.
 */
public class ManufaturePojo {
}
