package com.zenbefen.android.factory.constants;

/**
 * Base of the mixed media styles' page names.
 */
public class ModMixMediaBaseApi {
}
