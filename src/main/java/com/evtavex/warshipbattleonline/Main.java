/*
 * Subclasses the jniexample Main without adding members, adopting its behavior unchanged.
 */
package com.evtavex.warshipbattleonline;

public class Main extends com.example.jniexample.Main {}
