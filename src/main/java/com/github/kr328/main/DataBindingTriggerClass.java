/*
 * Declares an empty public class with no members or behaviour.
 */
package com.github.kr328.main;

public class DataBindingTriggerClass{}
