package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * A screen that hosts one module page and opens the child that a bundle names.
 */
public interface HomeEvent {

    void goBack();

    void toHome();

    void gotoChild(Bundle bundle);

    void rightClick();

    boolean isMenuOpen();
}
