package com.zenbefen.android.factory.constants;

/**
 * Base of the modules' attribute path constants.
 */
public class ModuleData {
}
