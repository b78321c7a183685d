package com.selbera.base;

import java.util.HashMap;
import java.util.Map;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.df.game.bpsn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "taptap";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
  public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
  public static final boolean IS_PORTRAIT = false;
  public static final String APP_NAME = "吃鸡少年";
  public static final String LC_CLASS_NAME = "bpsn";
  public static final String PRIVATE_FILE = "private_df";
  public static final boolean PRIVATE_SHOW = false;
  public static final Map<String, Object> PAY_MAP = new HashMap<String, Object>();
}
