package com.talroto.sdk.example;

import com.talroto.sdk.main.MidApplication;

/** The game's Application: all it needs is to extend MidApplication. */
public class GameApplication extends MidApplication {
}
