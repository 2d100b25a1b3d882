/*
 * Gives each data binding property name a fixed integer id, in alphabetical order starting at 1,
 * with 0 reserved for _all. Layout bindings and observable objects refer to properties by these
 * ids. DataBinderMapperImpl turns the ids back into names through its own table of the same pairs,
 * so a renamed or renumbered entry here must be matched there.
 */
package com.github.kr328.main;

public class BR {
  /**
   * Id 0, _all, is the id the binding runtime uses to signal a change to every property of an
   * object.
   */
  public static final int _all = 0;

  public static final int app = 1;

  public static final int appInfo = 2;

  public static final int clashRunning = 3;

  public static final int clicked = 4;

  public static final int colorClashStarted = 5;

  public static final int colorClashStopped = 6;

  public static final int configurationEditable = 7;

  public static final int currentInBase = 8;

  public static final int currentInBaseDir = 9;

  public static final int currentTime = 10;

  public static final int file = 11;

  public static final int forwarded = 12;

  public static final int hasProviders = 13;

  public static final int insets = 14;

  public static final int master = 15;

  public static final int menu = 16;

  public static final int message = 17;

  public static final int mode = 18;

  public static final int more = 19;

  public static final int open = 20;

  public static final int processing = 21;

  public static final int profile = 22;

  public static final int profileName = 23;

  public static final int provider = 24;

  public static final int selected = 25;

  public static final int self = 26;

  public static final int state = 27;

  public static final int streaming = 28;

  public static final int surface = 29;

  public static final int update = 30;

  public static final int updatedAt = 31;

  public static final int updating = 32;

  public static final int value = 33;

  public static final int versionName = 34;
}
