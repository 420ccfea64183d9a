/*
 * Defines the integer codes that the rest of the program shares: application kinds, CN
 * notification codes, key codes, bit flags, command and session-command numbers, state and result
 * codes, and the numeric tags of message fields. Holds no state and no methods. Any class can read
 * a value through the interface name, or inherit every name unqualified by implementing the
 * interface. Each value is a compile-time constant, so Java copies the number into each class that
 * reads it, and a changed value here reaches only the classes compiled again afterwards. Names are
 * listed by spelling, not by value, so one family's numbers are scattered, and some numbers are
 * reused across families.
 */
package com.zalmetix.decatur;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers written on each
 * line add nothing. A class that implements this interface sees every name unqualified. A field of
 * the same name declared in that class hides the one here. If a class inherits the same name from
 * two interfaces, reading it unqualified is a compile error.
 */
public interface DecaturConstants
{
    /**
     * The App constants use each value from 0 to 9 exactly once: Agent 0, Control 1, Tutor 2,
     * Notify 3, TechConsole 4, Student 5, JoinClass 6, NotifyConsole 7, Config 8, WebSlave 9. A
     * table of length 10 indexed by value therefore has one slot for each. Listing them by name
     * hides that order.
     */
    public static final int AppAgent = 0;
    public static final int AppConfig = 8;
    public static final int AppControl = 1;
    public static final int AppJoinClass = 6;
    public static final int AppNotify = 3;
    public static final int AppNotifyConsole = 7;
    public static final int AppStudent = 5;
    public static final int AppTechConsole = 4;
    public static final int AppTutor = 2;
    public static final int AppWebSlave = 9;
    /**
     * The CN codes together cover every value from 1 to 139, with no 0 and no gap. There are 143
     * names for 139 numbers because 5 is held by four names and 19 by two. A received code of 5 or
     * 19 cannot be told apart by its number alone.
     */
    public static final int CN_2FA_INITIATED = 135;
    public static final int CN_2FA_RESULT = 136;
    public static final int CN_ACTION = 35;
    public static final int CN_ACTIVITYITEMADDED = 39;
    public static final int CN_ACTIVITYITEMSCLEARED = 40;
    public static final int CN_AUDIO_ERROR = 113;
    public static final int CN_AUDIO_STATUS_CHANGE = 114;
    public static final int CN_BATTERYINFOUPDATED = 71;
    public static final int CN_BLANKSCREEN = 38;
    public static final int CN_CHAT = 1;
    public static final int CN_CHATCLOSE = 4;
    public static final int CN_CHATMEMBERJOINED = 2;
    public static final int CN_CHATMEMBERLEFT = 3;
    public static final int CN_CHATREQUEST = 22;
    public static final int CN_CLIENTFOUND = 76;
    public static final int CN_CLIPBOARD_CONTENT_CHANGED = 110;
    public static final int CN_CLIPBOARD_CONTENT_READ = 111;
    public static final int CN_CLIPBOARD_CONTENT_WRITE = 112;
    /**
     * The CN_CLOUD codes without STORAGE run from 120 to 127 in this order: channel changed 120,
     * state 121, config refresh 122, safeguarding group 123, safeguarding config 124, hardware
     * inventory 125, software inventory 126, tech config refresh 127. Name order lists them
     * differently.
     */
    public static final int CN_CLOUD_CHANNEL_CHANGED = 120;
    public static final int CN_CLOUD_CONFIG_REFRESH_NEEDED = 122;
    public static final int CN_CLOUD_HARDWARE_INVENTORY_UPDATE_NEEDED = 125;
    public static final int CN_CLOUD_SAFEGUARDING_CONFIG_CHANGED = 124;
    public static final int CN_CLOUD_SAFEGUARDING_GROUP_CHANGED = 123;
    public static final int CN_CLOUD_SOFTWARE_INVENTORY_UPDATE_NEEDED = 126;
    public static final int CN_CLOUD_STATE_CHANGED = 121;
    /**
     * The cloud storage codes fill 85 to 98. Sign-in uses 85 to 87 as success, failed, cancelled,
     * then signed out is 88. Sync is 89 started, 90 success, 91 failed, 92 cancelled. Create item
     * is 96 success, 97 failed, 98 cancelled. Property codes sit at 93 to 95.
     */
    public static final int CN_CLOUD_STORAGE_CREATE_ITEM_CANCELLED = 98;
    public static final int CN_CLOUD_STORAGE_CREATE_ITEM_FAILED = 97;
    public static final int CN_CLOUD_STORAGE_CREATE_ITEM_SUCCESS = 96;
    /**
     * Within the property trio, CANCELLED is 94 and FAILED is 95, the reverse of the create-item
     * and sign-in trios. Code that derives a result as SUCCESS + 1 for failed gets 94 here, which
     * is this cancelled code, not failed.
     */
    public static final int CN_CLOUD_STORAGE_EXPROPERTY_CANCELLED = 94;
    public static final int CN_CLOUD_STORAGE_EXPROPERTY_FAILED = 95;
    public static final int CN_CLOUD_STORAGE_EXPROPERTY_SUCCESS = 93;
    public static final int CN_CLOUD_STORAGE_SIGNED_OUT = 88;
    public static final int CN_CLOUD_STORAGE_SIGNIN_CANCELLED = 87;
    public static final int CN_CLOUD_STORAGE_SIGNIN_FAILED = 86;
    public static final int CN_CLOUD_STORAGE_SIGNIN_SUCCESS = 85;
    public static final int CN_CLOUD_STORAGE_SYNC_CANCELLED = 92;
    public static final int CN_CLOUD_STORAGE_SYNC_FAILED = 91;
    public static final int CN_CLOUD_STORAGE_SYNC_STARTED = 89;
    public static final int CN_CLOUD_STORAGE_SYNC_SUCCESS = 90;
    public static final int CN_CLOUD_TECH_CONFIG_REFRESH_NEEDED = 127;
    public static final int CN_CURRENTMONITOREDAPP = 83;
    public static final int CN_CURRENTMONITOREDWEBSITE = 84;
    public static final int CN_DROPBOX_CHANGE = 70;
    /**
     * The enumerator codes run 99 started, 100 success, 101 failed, 102 cancelled. They sit right
     * after the cloud storage run (85 to 98) and right before the journal codes (103 to 108).
     */
    public static final int CN_FILESYSTEM_ENUMERATOR_CANCELLED = 102;
    public static final int CN_FILESYSTEM_ENUMERATOR_FAILED = 101;
    public static final int CN_FILESYSTEM_ENUMERATOR_STARTED = 99;
    public static final int CN_FILESYSTEM_ENUMERATOR_SUCCESS = 100;
    public static final int CN_FILETRANSFERFINISHED = 79;
    public static final int CN_FILETRANSFERSTARTED = 78;
    public static final int CN_FINDABORTED = 75;
    public static final int CN_FINDCOMPLETED = 74;
    /**
     * Value 5 is also CN_SESSIONSTATUSCHANGED, CN_STATUSCHANGED and CN_VIEWSTATUSCHANGED. Equal
     * compile-time constants cannot both be case labels of one switch, so a switch naming two of
     * them fails to compile with a duplicate label. A receiver of 5 must know from context which
     * of the four changes it is.
     */
    public static final int CN_FINDSTATUSCHANGED = 5;
    /**
     * The gateway codes are 117 connected, 118 disconnected, 119 connect failed. In name order,
     * CONNECT_FAILED comes before DISCONNECTED.
     */
    public static final int CN_GATEWAY_CONNECTED = 117;
    public static final int CN_GATEWAY_CONNECT_FAILED = 119;
    public static final int CN_GATEWAY_DISCONNECTED = 118;
    public static final int CN_HIDESURVEYRESULT = 29;
    public static final int CN_IMAGECONVERTCOMPLETED = 81;
    public static final int CN_IMAGECONVERTFAILED = 82;
    public static final int CN_INACTIVITYTIMEOUT = 139;
    public static final int CN_INVENTORYUPDATED = 37;
    /**
     * The journal codes fill 103 to 108. Write is success 103, failed 104, cancelled 105. Undo is
     * success 106, failed 107, cancelled 108. Within each trio the order is success, failed,
     * cancelled, so for these the failed code is success + 1.
     */
    public static final int CN_JOURNAL_UNDO_CANCELLED = 108;
    public static final int CN_JOURNAL_UNDO_FAILED = 107;
    public static final int CN_JOURNAL_UNDO_SUCCESS = 106;
    public static final int CN_JOURNAL_WRITE_CANCELLED = 105;
    public static final int CN_JOURNAL_WRITE_FAILED = 104;
    public static final int CN_JOURNAL_WRITE_SUCCESS = 103;
    public static final int CN_KEYSTATECHANGED = 17;
    public static final int CN_LEAVE_CLASS = 131;
    public static final int CN_LESSONDETAILSUPDATED = 33;
    public static final int CN_LICENSEDCOUNTEXCEEDED = 80;
    /**
     * The list codes form the run 8 to 15: cleared 8, updated 9, item added 10, duplicate not
     * added 11, item removed 12, item updated 13, pending list 14, initialisation complete 15.
     * CN_LIST_INITIALISATION_COMPLETE is listed after CN_LISTUPDATED only because its name sorts
     * there.
     */
    public static final int CN_LISTCLEARED = 8;
    public static final int CN_LISTITEMADDED = 10;
    public static final int CN_LISTITEMDUPLICATENOTADDED = 11;
    public static final int CN_LISTITEMREMOVED = 12;
    public static final int CN_LISTITEMUPDATED = 13;
    public static final int CN_LISTUPDATED = 9;
    public static final int CN_LIST_INITIALISATION_COMPLETE = 15;
    public static final int CN_LOCKKEYBOARD = 23;
    public static final int CN_LOCKMOUSE = 24;
    public static final int CN_LOCKSCREEN = 25;
    public static final int CN_LOGOUT_USER = 134;
    public static final int CN_MONITORINFOCHANGED = 138;
    public static final int CN_PEERREMONSTRATING = 73;
    public static final int CN_PENDINGCHAT = 21;
    public static final int CN_PENDINGLIST = 14;
    public static final int CN_PENDINGSESSION = 18;
    /**
     * Shares 19 with CN_SHOWSTART. CN_SHOWEND is 20 and CN_PENDINGCHAT 21, so a switch cannot name
     * this code and CN_SHOWSTART as separate case labels.
     */
    public static final int CN_PENDINGVIEW = 19;
    /**
     * The 23 CN_QANDA codes hold each value from 45 to 67, beginning with CN_QANDA_START at 45 and
     * ending with CN_QANDA_RANDOM_SELECT_CHANGED at 67. Any value in 45..67 is therefore one of
     * them, which a range test can use.
     */
    public static final int CN_QANDA_BOUNCED_TO_STUDENT = 65;
    public static final int CN_QANDA_ENABLE_RESPONSES = 49;
    public static final int CN_QANDA_FINISHED = 46;
    public static final int CN_QANDA_HAVE_ALL_RESPONSES = 63;
    public static final int CN_QANDA_LOCAL_STUDENT_RESULT = 56;
    public static final int CN_QANDA_PEER_REVIEW_FINISHED = 58;
    public static final int CN_QANDA_PEER_REVIEW_RECEIVED = 64;
    public static final int CN_QANDA_PEER_REVIEW_RESULT = 55;
    public static final int CN_QANDA_PLAY_SOUND = 60;
    public static final int CN_QANDA_QUESTION_ASKED = 47;
    public static final int CN_QANDA_QUESTION_FINISHED = 48;
    public static final int CN_QANDA_RANDOM_SELECT_CHANGED = 67;
    public static final int CN_QANDA_REQUESTED_PEER_REVIEW = 57;
    public static final int CN_QANDA_RESPONSES = 53;
    public static final int CN_QANDA_START = 45;
    public static final int CN_QANDA_STUDENTS_ASSIGNED = 50;
    public static final int CN_QANDA_STUDENT_EXCLUDED = 59;
    public static final int CN_QANDA_STUDENT_INFO_UPDATED = 54;
    public static final int CN_QANDA_STUDENT_RESPONSE_RECEIVED = 61;
    public static final int CN_QANDA_STUDENT_TIMED_OUT = 62;
    public static final int CN_QANDA_TEAMS_ASSIGNED = 51;
    public static final int CN_QANDA_TEAMS_CHANGED = 66;
    public static final int CN_QANDA_TEAM_POINTS = 52;
    public static final int CN_RANDOM_CANDIDATE = 44;
    public static final int CN_RANDOM_STUDENT_CHANGED = 69;
    public static final int CN_RENDERERSTATUS = 16;
    public static final int CN_RESTART_SYSTEM = 132;
    public static final int CN_REWARDCHANGED = 43;
    public static final int CN_SELECT_GROUP_REQUEST = 68;
    public static final int CN_SESSIONSTATUSCHANGED = 5;
    public static final int CN_SETTINGSUPDATED = 34;
    public static final int CN_SHOWEND = 20;
    public static final int CN_SHOWSTART = 19;
    public static final int CN_SHOWSURVEYRESULT = 28;
    public static final int CN_SHUTDOWN_SYSTEM = 133;
    public static final int CN_STARTSCREENCAPTURE = 41;
    public static final int CN_STATUSCHANGED = 5;
    public static final int CN_STOPSCREENCAPTURE = 42;
    public static final int CN_SURVEY = 26;
    public static final int CN_SURVEYCANCELLED = 27;
    public static final int CN_SURVEYDROPOUT = 32;
    public static final int CN_SURVEYRESPONSE = 31;
    public static final int CN_SURVEYRESULTUPDATED = 30;
    public static final int CN_TAGGED_VALUE_CHANGED = 77;
    public static final int CN_THUMBNAILUPDATED = 36;
    public static final int CN_TRANSPORT_ERROR = 137;
    public static final int CN_VIEWCURSORCHANGED = 7;
    public static final int CN_VIEWINVALIDATED = 6;
    public static final int CN_VIEWSTATUSCHANGED = 5;
    public static final int CN_WEBCONTROL_APPROVEDWEBLIST_CHANGED = 116;
    public static final int CN_WEBCONTROL_FILTER_CHANGED = 115;
    /**
     * The WebRTC codes are join 128, rejoin 129 and leave 130. Name order puts leave before
     * rejoin, so the middle value belongs to rejoin.
     */
    public static final int CN_WEBRTC_JOIN_ROOM = 128;
    public static final int CN_WEBRTC_LEAVE_ROOM = 130;
    public static final int CN_WEBRTC_REJOIN_ROOM = 129;
    public static final int CN_WHITEBOARD_EVENT = 109;
    public static final int CN_WLANINFOUPDATED = 72;
    /**
     * Digit keys are not one run that starts at Key_0. Key_1 to Key_9 are 75 to 83, and Key_0
     * follows at 84. The code for digit d from 1 to 9 is Key_1 + d - 1: for 7 that is 75 + 6 = 81
     * = Key_7. Key_0 + d lands in the letters instead: Key_0 + 1 = 85 = Key_A.
     */
    public static final int Key_0 = 84;
    public static final int Key_1 = 75;
    public static final int Key_2 = 76;
    public static final int Key_3 = 77;
    public static final int Key_4 = 78;
    public static final int Key_5 = 79;
    public static final int Key_6 = 80;
    public static final int Key_7 = 81;
    public static final int Key_8 = 82;
    public static final int Key_9 = 83;
    /**
     * Letters run without gaps from Key_A (85) to Key_Z (110), so Key_A + (c - 'A') maps an
     * uppercase char: 'M' gives 85 + 12 = 97 = Key_M. A lowercase char must be converted first,
     * since 'm' - 'A' is 44 and 85 + 44 = 129 lies past every key code.
     */
    public static final int Key_A = 85;
    public static final int Key_Alt = 19;
    public static final int Key_AltGr = 20;
    /**
     * The four Android keys form the run 71 home, 72 back, 73 menu, 74 overview. Key_Android_Menu
     * (73) is a different code from Key_Menu (48).
     */
    public static final int Key_Android_Back = 72;
    public static final int Key_Android_Home = 71;
    public static final int Key_Android_Menu = 73;
    public static final int Key_Android_Overview = 74;
    public static final int Key_B = 86;
    public static final int Key_Backslash = 58;
    public static final int Key_Backspace = 67;
    public static final int Key_Backtick = 59;
    public static final int Key_C = 87;
    public static final int Key_CapsLock = 21;
    public static final int Key_Clear = 22;
    public static final int Key_CloseBracket = 113;
    public static final int Key_Comma = 55;
    /**
     * Left and right modifier pairs are adjacent, with right = left + 1: Control 23/24, Meta
     * 49/50, Shift 63/64, Win 69/70. Alt has no such pair; Key_Alt is 19, while Key_AltGr (20) and
     * Key_RightAlt (118) are separate codes.
     */
    public static final int Key_Control_Left = 23;
    public static final int Key_Control_Right = 24;
    public static final int Key_D = 88;
    public static final int Key_Delete = 25;
    public static final int Key_Down = 26;
    public static final int Key_E = 89;
    public static final int Key_End = 27;
    public static final int Key_Enter = 66;
    public static final int Key_Equal = 28;
    public static final int Key_Escape = 1;
    public static final int Key_F = 90;
    /**
     * F1 to F16 are 29 to 44 in numeric order, so Fn is Key_F1 + n - 1: F12 gives 29 + 11 = 40.
     * Name order lists F10 to F16 before F2, which hides the run.
     */
    public static final int Key_F1 = 29;
    public static final int Key_F10 = 38;
    public static final int Key_F11 = 39;
    public static final int Key_F12 = 40;
    public static final int Key_F13 = 41;
    public static final int Key_F14 = 42;
    public static final int Key_F15 = 43;
    public static final int Key_F16 = 44;
    public static final int Key_F2 = 30;
    public static final int Key_F3 = 31;
    public static final int Key_F4 = 32;
    public static final int Key_F5 = 33;
    public static final int Key_F6 = 34;
    public static final int Key_F7 = 35;
    public static final int Key_F8 = 36;
    public static final int Key_F9 = 37;
    public static final int Key_G = 91;
    public static final int Key_H = 92;
    public static final int Key_Hash = 114;
    public static final int Key_Home = 45;
    public static final int Key_Hyphen = 111;
    public static final int Key_I = 93;
    public static final int Key_Insert = 46;
    public static final int Key_J = 94;
    public static final int Key_K = 95;
    /**
     * Keypad digits follow the top-row pattern. Keypad1 to Keypad9 are 2 to 10 and Keypad0 comes
     * after them at 11, so Keypad0 is not Keypad1 - 1. The keypad keys continue at 12 decimal
     * point, 13 plus, 14 minus, 15 multiply, 16 divide and 17 enter.
     */
    public static final int Key_Keypad0 = 11;
    public static final int Key_Keypad1 = 2;
    public static final int Key_Keypad2 = 3;
    public static final int Key_Keypad3 = 4;
    public static final int Key_Keypad4 = 5;
    public static final int Key_Keypad5 = 6;
    public static final int Key_Keypad6 = 7;
    public static final int Key_Keypad7 = 8;
    public static final int Key_Keypad8 = 9;
    public static final int Key_Keypad9 = 10;
    public static final int Key_KeypadDecimalPoint = 12;
    public static final int Key_KeypadDivide = 16;
    public static final int Key_KeypadEnter = 17;
    public static final int Key_KeypadMinus = 14;
    public static final int Key_KeypadMultiply = 15;
    public static final int Key_KeypadPlus = 13;
    public static final int Key_L = 96;
    public static final int Key_Left = 47;
    public static final int Key_M = 97;
    public static final int Key_Menu = 48;
    public static final int Key_Meta_Left = 49;
    public static final int Key_Meta_Right = 50;
    public static final int Key_N = 98;
    public static final int Key_NonUSBackslash = 117;
    public static final int Key_NumLock = 51;
    public static final int Key_O = 99;
    public static final int Key_OpenBracket = 112;
    public static final int Key_P = 100;
    public static final int Key_PageDown = 52;
    public static final int Key_PageUp = 53;
    public static final int Key_Pause = 54;
    public static final int Key_Period = 56;
    public static final int Key_Print = 60;
    public static final int Key_Q = 101;
    public static final int Key_Quote = 116;
    public static final int Key_R = 102;
    public static final int Key_Right = 61;
    /**
     * At 118 this is the highest key code. It is separate from Key_AltGr (20), so code that treats
     * either key as AltGr must check both.
     */
    public static final int Key_RightAlt = 118;
    public static final int Key_S = 103;
    public static final int Key_ScrollLock = 62;
    public static final int Key_Semicolon = 115;
    public static final int Key_Shift_Left = 63;
    public static final int Key_Shift_Right = 64;
    public static final int Key_Slash = 57;
    public static final int Key_SpaceBar = 18;
    public static final int Key_T = 104;
    public static final int Key_Tab = 68;
    public static final int Key_U = 105;
    /**
     * Named keys use every value from 0 to 118 exactly once, and 0 is the one that names no key.
     * An array of length 119 indexed by key code has one slot for each constant.
     */
    public static final int Key_Unknown = 0;
    public static final int Key_Up = 65;
    public static final int Key_V = 106;
    public static final int Key_W = 107;
    public static final int Key_Win_Left = 69;
    public static final int Key_Win_Right = 70;
    public static final int Key_X = 108;
    public static final int Key_Y = 109;
    public static final int Key_Z = 110;
    /**
     * The SHOWUMFLAGS values are distinct single bits from 2 (HIDEONCLOSE) up to 8192 (SCHEDULED),
     * and the bit worth 1 has no name. They combine with | and are tested with &. ALERT | BEEP is
     * 32 + 256 = 288; (288 & SHOWUMFLAGS_BEEP) is nonzero, while (288 & SHOWUMFLAGS_NOCLOSE) is 0.
     * All thirteen set together give 16382.
     */
    public static final int SHOWUMFLAGS_ALERT = 32;
    public static final int SHOWUMFLAGS_ALWAYSONTOP = 8;
    public static final int SHOWUMFLAGS_BEEP = 256;
    public static final int SHOWUMFLAGS_CRITICAL = 16;
    public static final int SHOWUMFLAGS_HIDEONCLOSE = 2;
    public static final int SHOWUMFLAGS_IMMEDIATE = 4096;
    public static final int SHOWUMFLAGS_MESSAGE = 64;
    public static final int SHOWUMFLAGS_MUSTVIEW = 128;
    public static final int SHOWUMFLAGS_NEWS = 2048;
    public static final int SHOWUMFLAGS_NOCLOSE = 512;
    public static final int SHOWUMFLAGS_SCHEDULED = 8192;
    public static final int SHOWUMFLAGS_TECHNICAL = 1024;
    public static final int SHOWUMFLAGS_TIMEOUT = 4;
    /**
     * The colour values are ordinals, not colour counts or bit depths. k2Color is 1, k16Color 2
     * and k256Color 3. kHighColor and kUnlimitedColor are both 0, so a stored 0 does not tell
     * those two apart.
     */
    public static final int k16Color = 2;
    public static final int k180Degs = 2;
    public static final int k256Color = 3;
    public static final int k270Degs = 3;
    public static final int k2Color = 1;
    /**
     * The k2FA codes hold each value from 20 to 30 exactly once, with three unknown-error names at
     * 24, 28 and 29. The same numbers recur under other prefixes: kInvalidPin and
     * kRemoteRejectedPin are both 25, equal to one 2FA code. The meaning of a number depends on
     * where it was read.
     */
    public static final int k2FABrowseLBNotSupported = 30;
    public static final int k2FACancelled = 21;
    public static final int k2FADenied = 22;
    public static final int k2FADuoUsernameClash = 23;
    public static final int k2FADuoUsernameError = 25;
    public static final int k2FANotSupportedByControl = 20;
    public static final int k2FATimeout = 27;
    public static final int k2FAUnknownError = 24;
    public static final int k2FAUnknownError2 = 28;
    public static final int k2FAUnknownError3 = 29;
    public static final int k2FAWrongCode = 26;
    /**
     * The rotation values count quarter turns: value times 90 gives the degrees in the name, so
     * k270Degs is 3. No constant names 0 degrees, and values 1 to 3 are shared with unrelated
     * names such as k2Color and kStudent.
     */
    public static final int k90Degs = 1;
    public static final int kAcceptedCmd = 1;
    public static final int kAcceptedSelectCmd = 2;
    public static final int kActionCmd = 12;
    /**
     * One run holds each value from 1 to 33 once, from kActiveComputers (1) through
     * kMonitoredDevices (33). It includes kGateways 5, kGroups 6, kHelpRequests 15, kFileTransfers
     * 16 and kFileSystemItems 31. Other families reuse these numbers, for example kGateway and
     * kStoredComputers are both 2.
     */
    public static final int kActiveComputers = 1;
    public static final int kActivityApplicationCmd = 80;
    public static final int kActivityCmd = 78;
    public static final int kActivityFragmentCmd = 77;
    public static final int kActivitySessionCmd = 32;
    public static final int kActivityUrlCmd = 79;
    public static final int kAddFile = 0;
    public static final int kAdhocClient = 4;
    public static final int kAlreadyConnected = 1;
    public static final int kAndroid = 29;
    public static final int kAndroidOS = 10;
    public static final int kAnnounceCmd = 53;
    public static final int kApplicationControlApprovedOnlyCmd = 136;
    public static final int kApplicationControlBlockRestrictedCmd = 137;
    public static final int kApplicationControlCloseCmd = 140;
    public static final int kApplicationControlItems = 24;
    public static final int kApplicationControlKillAllCmd = 138;
    public static final int kApplicationControlMinimizeAllCmd = 139;
    public static final int kApplicationControlUnrestrictedCmd = 135;
    /**
     * Background is 1 and foreground is 0. The zero default of an int field therefore reads as
     * foreground before any value is stored.
     */
    public static final int kApplicationEnteredBackground = 1;
    public static final int kApplicationEnteredForeground = 0;
    /**
     * The four application-monitoring values (83 opened, 84 updated, 85 closed, 86 activated) and
     * the two website values (81 opened, 82 closed) fill 81 to 86. The Cmd numbering leaves
     * exactly that gap, between kActivityApplicationCmd (80) and kStudentRewardCmd (87), so these
     * six never collide with a command number.
     */
    public static final int kApplicationMonitoringAppActivated = 86;
    public static final int kApplicationMonitoringAppClosed = 85;
    public static final int kApplicationMonitoringAppOpened = 83;
    public static final int kApplicationMonitoringAppUpdated = 84;
    public static final int kApplicationMonitoringApps = 22;
    public static final int kApprovedWebListCmd = 142;
    public static final int kApprovedWebListFragmentCmd = 141;
    public static final int kApprovedWebListSessionCmd = 34;
    /**
     * The architecture values are 0 undefined, 1 x86, 2 x64, 3 Arm and 4 WebAssembly VM. Each
     * appears once, so a table of length 5 covers them.
     */
    public static final int kArmArch = 3;
    public static final int kAudioSampleCmd = 182;
    public static final int kAudioSampleFragmentCmd = 181;
    public static final int kAudioStatCmd = 183;
    public static final int kAudioStatSessionCmd = 50;
    public static final int kAuthenticationFailed = 5;
    public static final int kAutoTickleCmd = 45;
    public static final int kBatteryInfoCmd = 47;
    public static final int kBatteryStatus = 3;
    public static final int kBigSur = 36;
    public static final int kBroadcastMessage = 0;
    public static final int kBrowsedComputers = 3;
    public static final int kCachedFolders = 30;
    public static final int kCatalina = 35;
    public static final int kCertificateVerificationFailed = 16;
    public static final int kChallengeCmd = 8;
    public static final int kChangeFile = 2;
    public static final int kChannelUpdateCmd = 54;
    public static final int kChannelUpdateSessionCmd = 9;
    public static final int kChatBusyCmd = 17;
    public static final int kChatCloseCmd = 20;
    public static final int kChatCmd = 13;
    public static final int kChatDeclineCmd = 16;
    public static final int kChatDiscussDisabledCmd = 23;
    public static final int kChatInviteCmd = 15;
    public static final int kChatJoinCmd = 18;
    public static final int kChatLeaveCmd = 19;
    public static final int kChatPeersCmd = 22;
    public static final int kChatRequestCmd = 14;
    public static final int kChatRequestPeersCmd = 21;
    public static final int kChecksumsForFileBlocksCmd = 111;
    public static final int kChecksumsForFileBlocksSessionCmd = 16;
    public static final int kChrome = 33;
    public static final int kChromeOS = 11;
    public static final int kClearHelpRequest = 8;
    public static final int kClearWhiteboardCmd = 172;
    public static final int kClearWhiteboardSessionCmd = 42;
    public static final int kClient = 0;
    public static final int kClientControlSecurityCheckFailed = 2;
    public static final int kClientNotPresent = 5;
    public static final int kClientOnly = 13;
    public static final int kCloseFileCmd = 100;
    public static final int kCloseFileSessionCmd = 20;
    public static final int kCloseWhiteboardCmd = 176;
    public static final int kCloseWhiteboardSessionCmd = 46;
    /**
     * The cloud states are not contiguous: unknown 0, available 1, in class 3, unlicensed 18, off
     * network 20, out of hours 21, not connected 22. Numbers such as 2, 4 to 17 and 19 carry no
     * name here, so a switch on these names has no label for them.
     */
    public static final int kCloudStateAvailable = 1;
    public static final int kCloudStateInClass = 3;
    public static final int kCloudStateNotConnected = 22;
    public static final int kCloudStateOffNetwork = 20;
    public static final int kCloudStateOutOfHours = 21;
    public static final int kCloudStateUnknown = 0;
    public static final int kCloudStateUnlicensed = 18;
    public static final int kConfigCmd = 10;
    public static final int kControl = 3;
    public static final int kControls = 9;
    public static final int kCopyFileCmd = 113;
    public static final int kCoreThread = 1;
    public static final int kCreateJournalEntryCmd = 163;
    public static final int kCreatePageCmd = 159;
    public static final int kCriticalSeverity = 3;
    /**
     * kNoAction (0), kCtrlAltDel (1), kSystemShutdown (2), kSystemRestart (3), kLoginUser (4),
     * kLogoutUser (5), kHelpRequest (6), kHelpRequestLevel (7), kClearHelpRequest (8) and
     * kSystemPowerOn (9) hold each value from 0 to 9 once. kHelpRequestLevel here is a different
     * value from the kHelpRequestLevel* levels 0 to 3.
     */
    public static final int kCtrlAltDel = 1;
    public static final int kCurrentDirectoryCmd = 93;
    public static final int kCurrentDirectorySessionCmd = 12;
    public static final int kDatabaseQueryFailed = 11;
    public static final int kDebian = 28;
    public static final int kDecryptGatewayKey = 4;
    public static final int kDecryptGatewayPassword = 6;
    public static final int kDecryptGatewayUsername = 5;
    public static final int kDeleteFile = 3;
    public static final int kDeleteFileCmd = 96;
    public static final int kDeleteFileSessionCmd = 22;
    public static final int kDeleteJournalEntryCmd = 164;
    public static final int kDeviceChangeCmd = 184;
    public static final int kDeviceName = 1;
    public static final int kDrivesCmd = 91;
    public static final int kDrivesSessionCmd = 10;
    /**
     * The enclosure values are sparse: unknown 0, desktop 3, tower 6, laptop 8, tablet 11,
     * all-in-one 13, rack mounted 23, virtual 256, mobile 1001. Virtual and mobile exceed 255, so
     * these values do not fit in one byte.
     */
    public static final int kEnclosureAllInOne = 13;
    public static final int kEnclosureDesktop = 3;
    public static final int kEnclosureLaptop = 8;
    public static final int kEnclosureMobile = 1001;
    public static final int kEnclosureRackMounted = 23;
    public static final int kEnclosureTablet = 11;
    public static final int kEnclosureTower = 6;
    public static final int kEnclosureUnknown = 0;
    public static final int kEnclosureVirtual = 256;
    /**
     * For key, username and password, the decrypt value is the encrypt value + 3:
     * kEncryptGatewayUsername 2 + 3 = 5 = kDecryptGatewayUsername. kEncryptSecurityKey (0) has no
     * decrypt partner in this set, and kValidateOperator also uses 5.
     */
    public static final int kEncryptGatewayKey = 1;
    public static final int kEncryptGatewayPassword = 3;
    public static final int kEncryptGatewayUsername = 2;
    /**
     * The encryption levels are 0 none, 1 56-bit DES, 2 256-bit AES, 3 64-bit Blowfish, 4 128-bit
     * Twofish. Numeric order does not follow the key sizes in the names. The AES value (2) is less
     * than the 64-bit value (3), so comparing levels with < or > does not compare key lengths.
     */
    public static final int kEncryptLevel_128bit_Twofish = 4;
    public static final int kEncryptLevel_256bit_AES = 2;
    public static final int kEncryptLevel_56bit_DES = 1;
    public static final int kEncryptLevel_64bit_Blowfish = 3;
    public static final int kEncryptLevel_None = 0;
    public static final int kEncryptSecurityKey = 0;
    public static final int kEncryptedCmd = 41;
    public static final int kEnumClassNotebooksCmd = 155;
    public static final int kEnumDriveCmd = 144;
    public static final int kEnumDrivesCmd = 143;
    public static final int kEnumFolderCmd = 145;
    public static final int kEnumNotebooksCmd = 156;
    public static final int kEnumPagesCmd = 158;
    public static final int kEnumSchoolClassCmd = 148;
    public static final int kEnumSchoolClassesCmd = 147;
    public static final int kEnumSchoolsCmd = 146;
    public static final int kEnumSectionsCmd = 157;
    public static final int kExceedsLicensedConnections = 3;
    public static final int kFakeClient = 5;
    public static final int kFedora = 27;
    public static final int kFileChecksumCmd = 89;
    public static final int kFileChecksumSessionCmd = 27;
    public static final int kFileListCmd = 95;
    public static final int kFileListSessionCmd = 13;
    public static final int kFilePermissionCmd = 106;
    public static final int kFileResultCmd = 101;
    public static final int kFileResultSessionCmd = 14;
    public static final int kFileSystemItems = 31;
    /**
     * The transfer states run initializing 0, initialized 1, pending 2, running 3, completed 4,
     * aborted 5, closed 6. Starting and Started reuse 2 and 3, and AbortedByUser and
     * AbortedForUnknownReason reuse 0 and 1. A stored 2 reads as pending or starting, depending on
     * which field it came from.
     */
    public static final int kFileTransferAborted = 5;
    public static final int kFileTransferAbortedByUser = 0;
    public static final int kFileTransferAbortedForUnknownReason = 1;
    public static final int kFileTransferClosed = 6;
    public static final int kFileTransferCompleted = 4;
    /**
     * Two parallel index sets each run 0 to 3 in the same order: total, active, completed,
     * aborted. Delegate and session counters therefore line up by index, for example index 2 is
     * completed for both.
     */
    public static final int kFileTransferCountDelegates = 0;
    public static final int kFileTransferCountDelegatesAborted = 3;
    public static final int kFileTransferCountDelegatesActive = 1;
    public static final int kFileTransferCountDelegatesCompleted = 2;
    public static final int kFileTransferCountSessions = 0;
    public static final int kFileTransferCountSessionsAborted = 3;
    public static final int kFileTransferCountSessionsActive = 1;
    public static final int kFileTransferCountSessionsCompleted = 2;
    public static final int kFileTransferInitialized = 1;
    public static final int kFileTransferInitializing = 0;
    public static final int kFileTransferPending = 2;
    public static final int kFileTransferRunning = 3;
    public static final int kFileTransferStarted = 3;
    public static final int kFileTransferStarting = 2;
    public static final int kFileTransfers = 16;
    /**
     * The find states are initialized 0, running or started 1, completed 2, aborted 3. Running and
     * Started share 1. kFindAborted (3) and kFindDepartment (3) share a number but belong to
     * different sets.
     */
    public static final int kFindAborted = 3;
    public static final int kFindAgent = 1;
    /**
     * The find targets are client 0, agent 1, service 2, department 3, gateway 4, client by
     * username 5. kFindClient (0) is also the zero default of an int, so an unset target reads as
     * client.
     */
    public static final int kFindClient = 0;
    public static final int kFindClientByUsername = 5;
    public static final int kFindCompleted = 2;
    public static final int kFindDepartment = 3;
    public static final int kFindGateway = 4;
    public static final int kFindInitialized = 0;
    public static final int kFindRunning = 1;
    public static final int kFindService = 2;
    public static final int kFindStarted = 1;
    public static final int kFixedRoom = 1;
    public static final int kFlushCmd = 6;
    public static final int kFragmentCmd = 33;
    public static final int kFullScreenShow = 0;
    public static final int kGateway = 2;
    public static final int kGatewayComputers = 7;
    public static final int kGatewayInactive = 18;
    public static final int kGatewaySecurityCheckFailed = 1;
    public static final int kGateways = 5;
    public static final int kGeoLocation = 4;
    public static final int kGeoLocationCmd = 153;
    public static final int kGetChecksumsForFileBlocksCmd = 110;
    public static final int kGetChecksumsForFileBlocksSessionCmd = 15;
    public static final int kGetClassNotebookStudentsCmd = 162;
    public static final int kGetCurrentDirectoryCmd = 92;
    public static final int kGetCurrentDirectorySessionCmd = 18;
    public static final int kGetDrivesCmd = 90;
    public static final int kGetFileChecksumCmd = 88;
    public static final int kGetFileListCmd = 94;
    public static final int kGetFilePermissionCmd = 105;
    public static final int kGetFilePermissionNameCmd = 107;
    public static final int kGetFilePermissionSessionCmd = 17;
    public static final int kGetGeneratedIdCmd = 161;
    public static final int kGetMessageCounters = 4;
    public static final int kGetMessageList = 1;
    public static final int kGetPageContentCmd = 160;
    public static final int kGetPhotoCmd = 154;
    public static final int kGetRecipientList = 3;
    public static final int kGetScheduledMessages = 2;
    public static final int kGroupMode = 1;
    public static final int kGroupedComputers = 8;
    public static final int kGroups = 6;
    public static final int kHTCTL = 3;
    public static final int kHelpRequest = 6;
    /**
     * The help request levels run none 0, info 1, need 2, urgent 3, rising in the order listed
     * here. The bare name kHelpRequestLevel (7) is a separate constant, not one of these levels.
     */
    public static final int kHelpRequestLevel = 7;
    public static final int kHelpRequestLevelInfo = 1;
    public static final int kHelpRequestLevelNeed = 2;
    public static final int kHelpRequestLevelNone = 0;
    public static final int kHelpRequestLevelUrgent = 3;
    public static final int kHelpRequests = 15;
    public static final int kHideSurveyResultCmd = 60;
    public static final int kHighColor = 0;
    public static final int kHostName = 5;
    /**
     * Get is 0, post 1, patch 2. The zero default of an int field therefore reads as get.
     */
    public static final int kHttpGet = 0;
    public static final int kHttpPatch = 2;
    public static final int kHttpPost = 1;
    public static final int kIOS = 9;
    public static final int kIOSAppStore = 30;
    public static final int kIOSEnterprise = 31;
    public static final int kInformationIcon = 1;
    public static final int kInformationSeverity = 1;
    public static final int kInitialiseWhiteboardCmd = 166;
    public static final int kInitialiseWhiteboardSessionCmd = 36;
    public static final int kInternetMonitoringWebsiteClosed = 82;
    public static final int kInternetMonitoringWebsiteOpened = 81;
    public static final int kInternetMonitoringWebsites = 21;
    public static final int kInvalidArgumentError = 9;
    public static final int kInvalidCallerThreadError = 11;
    public static final int kInvalidCommandError = 8;
    /**
     * Six names share -1: kInvalidContext, kMessagingQueryUnknownError, kNoSurveyResult,
     * kQandAShowAllResponses, kUnknown and kUnknownError. It is the only negative value here apart
     * from kMessageSoundMask. A test for -1 matches all six, so the field it came from decides the
     * meaning.
     */
    public static final int kInvalidContext = -1;
    public static final int kInvalidPin = 25;
    public static final int kInvalidatedSecurity = 15;
    /**
     * The inventory names pair up on 0 and 1. kInventoryInitialized, kInventoryStart and
     * kInventoryWantCached are 0. kInventoryAttached, kInventoryAttachedToNode, kInventoryCancel
     * and kInventoryWantRefreshed are 1. Detached is 2 and aborted 3. Only the field a value came
     * from separates a request code from a state.
     */
    public static final int kInventoryAborted = 3;
    public static final int kInventoryAttached = 1;
    public static final int kInventoryAttachedToNode = 1;
    public static final int kInventoryCancel = 1;
    public static final int kInventoryCmd = 76;
    public static final int kInventoryDetached = 2;
    public static final int kInventoryFragmentCmd = 75;
    public static final int kInventoryInitialized = 0;
    public static final int kInventoryStart = 0;
    public static final int kInventoryWantCached = 0;
    public static final int kInventoryWantRefreshed = 1;
    public static final int kJoinWebRTCRoomCmd = 185;
    public static final int kJournalHistoryItems = 32;
    public static final int kKeyboardInputCmd = 150;
    /**
     * kLastThread equals kRendererThread (2). A loop from kMainThread (0) up to and including
     * kLastThread visits three values, and an array of size kLastThread + 1 holds one slot for
     * each thread constant.
     */
    public static final int kLastThread = 2;
    public static final int kLaunchApplication = 5;
    public static final int kLaunchApplicationCmd = 124;
    public static final int kLaunchApplicationResultCmd = 126;
    public static final int kLaunchApplicationResultSessionCmd = 52;
    public static final int kLaunchApplicationSessionCmd = 30;
    public static final int kLaunchStoreApplicationCmd = 125;
    public static final int kLaunchStoreApplicationSessionCmd = 31;
    public static final int kLeaveClassCmd = 188;
    public static final int kLeaveClassSessionCmd = 51;
    public static final int kLeaveWebRTCRoomCmd = 187;
    /**
     * The lesson values are single bits: title 1, room 2, teacher 4, objectives 8, outcome 16.
     * They can be OR-ed, and all five give 31. The matching tag is tagLessonTitle +
     * Integer.numberOfTrailingZeros(flag): teacher 4 has 2 trailing zeros, and 254 + 2 = 256 =
     * tagLessonTeacher.
     */
    public static final int kLessonObjectives = 8;
    public static final int kLessonOutcome = 16;
    public static final int kLessonRoom = 2;
    public static final int kLessonTeacher = 4;
    public static final int kLessonTitle = 1;
    /**
     * The licence types 1 server, 2 manual and 4 file are distinct bits, so a set of them can be
     * OR-ed: server | file = 5. Undefined is 0, the empty set.
     */
    public static final int kLicenceTypeFile = 4;
    public static final int kLicenceTypeManual = 2;
    public static final int kLicenceTypeServer = 1;
    public static final int kLicenceTypeUndefined = 0;
    public static final int kLinuxOS = 6;
    public static final int kLoadBalancing = 15;
    public static final int kLoadURL = 1;
    public static final int kLoginCmd = 7;
    public static final int kLoginUser = 4;
    public static final int kLogoutUser = 5;
    public static final int kLogoutUserCmd = 191;
    public static final int kMacOS = 8;
    public static final int kMainThread = 0;
    public static final int kMakeDirCmd = 103;
    public static final int kManualRoom = 0;
    public static final int kMaximumSurveyAnswers = 6;
    /**
     * The alignment values are bits 17, 18 and 19: center 131072, near 262144, far 524288. No mask
     * is defined for them, so testing one needs its own & check. kMessageSingleLine (65536) is bit
     * 16, just below them.
     */
    public static final int kMessageAlignCenter = 131072;
    public static final int kMessageAlignFar = 524288;
    public static final int kMessageAlignNear = 262144;
    public static final int kMessageCmd = 11;
    /**
     * kMessageIconMask (15) covers bits 0 to 3, where the four icons are single bits 1, 2, 4 and
     * 8. The separate kInformationIcon, kQuestionIcon, kWarningIcon and kStopIcon count 1 to 4
     * instead. Only the first two agree with the bit values: the warning icon is 3 there but 4
     * here, and 4 there is a stop icon while the critical bit is 8.
     */
    public static final int kMessageIconCritical = 8;
    public static final int kMessageIconInformation = 1;
    public static final int kMessageIconMask = 15;
    public static final int kMessageIconQuestion = 2;
    public static final int kMessageIconWarning = 4;
    public static final int kMessageInbox = 0;
    /**
     * kMessageLocked (256, bit 8) and kMessageThemeBackground (512, bit 9) lie just above the
     * severity mask (bits 4 to 7), so they never overlap icon or severity bits.
     */
    public static final int kMessageLocked = 256;
    /**
     * kMessageSeverityMask (240) covers bits 4 to 7, where the severities are single bits:
     * information 16, warning 32, critical 64. These are not the plain severities shifted left by
     * 4. kWarningSeverity 2 << 4 is 32, which matches, but kCriticalSeverity 3 << 4 is 48, not 64.
     */
    public static final int kMessageSeverityCritical = 64;
    public static final int kMessageSeverityInformation = 16;
    public static final int kMessageSeverityMask = 240;
    public static final int kMessageSeverityWarning = 32;
    public static final int kMessageSingleLine = 65536;
    /**
     * The five sounds are a 4-bit number in the top bits, not separate bits: asterisk 1,
     * exclamation 2, hand 3, question 4, ok 5, each times 268435456. Hand (805306368) equals
     * asterisk | exclamation, so a test must be (flags & kMessageSoundMask) == kMessageSoundHand;
     * an & test for nonzero would also match asterisk and exclamation.
     */
    public static final int kMessageSoundAsterisk = 268435456;
    public static final int kMessageSoundExclamation = 536870912;
    public static final int kMessageSoundHand = 805306368;
    /**
     * The mask is 0xF0000000, written as -268435456 because that bit pattern exceeds
     * Integer.MAX_VALUE. For flags = warning icon | warning severity | align center | exclamation
     * = 4 + 32 + 131072 + 536870912 = 537002020, (flags & mask) >>> 28 gives 2. Using >>> keeps a
     * result from 8 to 15 positive, where >> would make it negative.
     */
    public static final int kMessageSoundMask = -268435456;
    public static final int kMessageSoundOk = 1342177280;
    public static final int kMessageSoundQuestion = 1073741824;
    public static final int kMessageThemeBackground = 512;
    /**
     * The query names share numbers in pairs. kMessagingQueryInitialized and kMessagingQueryOk are
     * both 0, and kMessagingQueryRunning and kMessagingQueryStarted are both 1. Failed is 2 and
     * completed 3. kMessagingQueryUnknownError is -1, the only negative in the set.
     */
    public static final int kMessagingQueryCompleted = 3;
    public static final int kMessagingQueryFailed = 2;
    public static final int kMessagingQueryInitialized = 0;
    public static final int kMessagingQueryOk = 0;
    public static final int kMessagingQueryRunning = 1;
    public static final int kMessagingQueryStarted = 1;
    public static final int kMessagingQueryUnknownError = -1;
    public static final int kMinimumEncryptionError = 13;
    /**
     * Shares 9 with kOperatorAlreadyExists, so both cannot be case labels in one switch, and a
     * result of 9 is ambiguous without its source.
     */
    public static final int kMinimumEncryptionUnavailable = 9;
    /**
     * The two limits give a range of 2 to 6 answers, inclusive at both ends if used as bounds.
     * kMaximumSurveyAnswers (6) minus kMinimumSurveyAnswers (2) plus 1 allows five answer counts.
     */
    public static final int kMinimumSurveyAnswers = 2;
    public static final int kMissingContextError = 3;
    public static final int kMissingEncryptionError = 4;
    public static final int kMojave = 34;
    public static final int kMonitorInfo = 5;
    public static final int kMonitorInfoCmd = 37;
    public static final int kMonitorInfoRequestCmd = 38;
    public static final int kMonitoredDevices = 33;
    public static final int kMonterey = 37;
    public static final int kMouseInputCmd = 149;
    public static final int kMuteSoundCmd = 178;
    public static final int kMuteSoundSessionCmd = 47;
    public static final int kNameRequestCmd = 51;
    public static final int kNameResponseCmd = 52;
    public static final int kNcProtocol = 1;
    public static final int kNetworkConnected = 0;
    public static final int kNetworkDisconnected = 1;
    public static final int kNewScrapeCmd = 34;
    public static final int kNoAction = 0;
    public static final int kNoError = 0;
    public static final int kNoIcon = 0;
    public static final int kNoSSL = 19;
    public static final int kNoSeverity = 0;
    public static final int kNoSurveyResult = -1;
    public static final int kNone = 0;
    public static final int kNotConnectedError = 10;
    public static final int kNotUpdateableError = 7;
    public static final int kNsmSession = 1;
    public static final int kOS2 = 4;
    public static final int kOS2OS = 3;
    public static final int kOSNavigationInputCmd = 152;
    public static final int kOffice365SchoolsItems = 29;
    public static final int kOffice365SchoolsProtocol = 5;
    public static final int kOneDriveOffice365Items = 27;
    public static final int kOneDrivePersonalItems = 26;
    public static final int kOneDriveProtocol = 4;
    public static final int kOneNoteOffice365Items = 28;
    public static final int kOneNoteProtocol = 6;
    public static final int kOpenFileCmd = 99;
    public static final int kOpenFileSessionCmd = 19;
    public static final int kOpenWhiteboardCmd = 165;
    public static final int kOpenWhiteboardSessionCmd = 35;
    public static final int kOperationFailedError = 12;
    public static final int kOperatorAlreadyExists = 9;
    public static final int kOperatorDoesNotExist = 12;
    public static final int kOperatorInsufficientPermissions = 10;
    public static final int kOperatorName = 2;
    public static final int kOperatorValidationFailed = 6;
    public static final int kOrderChanged = 4;
    public static final int kPaletteCmd = 42;
    public static final int kPaletteDataCmd = 43;
    public static final int kParsingError = 1;
    public static final int kPasswordHash = 7;
    public static final int kPendingResponses = 19;
    /**
     * The pin requests run request 0, resolve 1, clear 2, update 3. The result names reuse those
     * numbers. Unresolved and uncleared are 0, resolved is 1, cleared is 2, update succeeded is 3
     * and update failed is 4. Each request's success value equals its own number, and update
     * failed sits one above.
     */
    public static final int kPinClear = 2;
    public static final int kPinCleared = 2;
    /**
     * The pin query states are initialized 0, running or started 1, failed 2, completed 3, aborted
     * 4. Running and Started share 1, and failed comes before completed.
     */
    public static final int kPinQueryAborted = 4;
    public static final int kPinQueryCompleted = 3;
    public static final int kPinQueryFailed = 2;
    public static final int kPinQueryInitialized = 0;
    public static final int kPinQueryRunning = 1;
    public static final int kPinQueryStarted = 1;
    public static final int kPinRequest = 0;
    public static final int kPinResolve = 1;
    public static final int kPinResolved = 1;
    public static final int kPinUncleared = 0;
    public static final int kPinUnresolved = 0;
    public static final int kPinUpdate = 3;
    public static final int kPinUpdateFailed = 4;
    public static final int kPinUpdateSucceeded = 3;
    public static final int kPlayVideo = 4;
    public static final int kPluginCmd = 127;
    public static final int kPluginInitCmd = 128;
    public static final int kPluginPollCmd = 129;
    public static final int kPluginSessionCmd = 33;
    public static final int kPredefinedAnswers = 1;
    public static final int kProductName = 3;
    public static final int kProductShortName = 4;
    public static final int kQandAAborted = 3;
    /**
     * The QandA CmdMask values are the single bits 2^0 (show dialog) to 2^19 (excluded), each used
     * once, and kQandACmdMaskNone is 0. Show dialog | time limit | quiz mode = 1 + 16 + 32768 =
     * 32785. All twenty set give 1048575.
     */
    public static final int kQandAAnswerCmdMask = 2;
    public static final int kQandAAnswerDialogShownAtStudent = 7;
    public static final int kQandAAnswerTimeCmd = 117;
    public static final int kQandAAnswered = 1;
    public static final int kQandAAnsweredCorrectly = 0;
    public static final int kQandAAnsweredIncorrectly = 1;
    public static final int kQandAAssessmentCorrect = 0;
    public static final int kQandAAssessmentIncorrect = 1;
    public static final int kQandAAssignTeamsFromExistingTeams = 3;
    public static final int kQandAAssignTeamsFromGroups = 2;
    public static final int kQandAAssignTeamsFromList = 1;
    public static final int kQandAAssignTeamsRandomly = 0;
    public static final int kQandAAttached = 1;
    public static final int kQandACmdMaskNone = 0;
    public static final int kQandACorrect = 4;
    public static final int kQandADetached = 2;
    public static final int kQandAEnableEditCmdMask = 8;
    public static final int kQandAEnableResponsesCmdMask = 4;
    /**
     * kQandAEnterAnswer is 0 and kQandAFirstToAnswer is 1. The question-type set reverses this:
     * kQandAQuestionTypeFirstToAnswer is 0 and kQandAQuestionTypeEnterAnswer is 1, so passing a
     * value from one set where the other is read swaps the two modes. kQandAPotLuck is 2 in both.
     */
    public static final int kQandAEnterAnswer = 0;
    public static final int kQandAExcludedCmdMask = 524288;
    public static final int kQandAFirstToAnswer = 1;
    public static final int kQandAHighlightedInRandomSelect = 2;
    public static final int kQandAIndividualQuestion = 1;
    public static final int kQandAInfiniteBounces = 0;
    public static final int kQandAInitialized = 0;
    public static final int kQandAInvalidPeerReview = 2;
    public static final int kQandANone = 0;
    public static final int kQandANotAnswered = 2;
    public static final int kQandAOtherStudentCorrect = 0;
    public static final int kQandAOtherStudentIncorrect = 1;
    public static final int kQandAPeerAssessCmd = 119;
    public static final int kQandAPeerAssessModeCmdMask = 16384;
    public static final int kQandAPlaySoundCmdMask = 262144;
    public static final int kQandAPotLuck = 2;
    /**
     * Each team question type is its individual type + 3: first to answer 0 and 3, enter answer 1
     * and 4. Pot luck (2) has no team form.
     */
    public static final int kQandAQuestionTypeEnterAnswer = 1;
    public static final int kQandAQuestionTypeFirstToAnswer = 0;
    public static final int kQandAQuestionTypePotLuck = 2;
    public static final int kQandAQuestionTypeTeamEnterAnswer = 4;
    public static final int kQandAQuestionTypeTeamFirstToAnswer = 3;
    public static final int kQandAQuizHintCmdMask = 131072;
    public static final int kQandAQuizModeCmdMask = 32768;
    public static final int kQandAQuizQuestionCmdMask = 65536;
    public static final int kQandAResponsesCmdMask = 512;
    public static final int kQandAResults = 13;
    public static final int kQandARoundCmdMask = 64;
    public static final int kQandASelected = 3;
    public static final int kQandASetStudentStateCmdMask = 2048;
    public static final int kQandASetStudentTabCmdMask = 4096;
    public static final int kQandAShowAllResponses = -1;
    public static final int kQandAShowDialogCmdMask = 1;
    public static final int kQandAStatusMessageCmdMask = 8192;
    /**
     * The four change values are single bits: selected state 1, answer time 2, position in list 4,
     * answer state 8. They combine, for example 1 | 8 = 9 reports selection and answer-state
     * changes together. kQandAStudentSelectedStateNone (0) is the empty set.
     */
    public static final int kQandAStudentAnswerStateChanged = 8;
    public static final int kQandAStudentAnswerTimeChanged = 2;
    public static final int kQandAStudentAnswered = 0;
    public static final int kQandAStudentAssessedPeer = 2;
    public static final int kQandAStudentExcluded = 2;
    public static final int kQandAStudentHasRandomIndicator = 4;
    public static final int kQandAStudentInfoCmdMask = 1024;
    public static final int kQandAStudentPositionInListChanged = 4;
    /**
     * Selected 1, excluded 2 and has random indicator 4 are single bits, with
     * kQandAStudentStatesNone 0 as the empty set. kQandAStudentAnswered (0), kQandAStudentTimedOut
     * (1) and kQandAStudentAssessedPeer (2) are plain counts that reuse those numbers.
     */
    public static final int kQandAStudentSelected = 1;
    public static final int kQandAStudentSelectedStateChanged = 1;
    public static final int kQandAStudentSelectedStateNone = 0;
    public static final int kQandAStudentStatesNone = 0;
    public static final int kQandAStudentTimedOut = 1;
    public static final int kQandAStudents = 10;
    public static final int kQandATeamDetailsCmdMask = 128;
    public static final int kQandATeamMembers = 12;
    public static final int kQandATeamPointCmdMask = 256;
    public static final int kQandATeamQuestion = 0;
    public static final int kQandATeams = 11;
    public static final int kQandAThinkingTimeCmdMask = 32;
    public static final int kQandATimeLessThan5secsAlert = 6;
    public static final int kQandATimeLimitCmdMask = 16;
    /**
     * Shares 3 with kQandASelected and with kQandAAborted. Among the QandA names, 0 to 7 are
     * covered by kQandANone 0, answered 1, highlighted 2, selected or timed out 3, correct 4,
     * wrong 5, under-five-seconds alert 6 and dialog shown 7.
     */
    public static final int kQandATimedOut = 3;
    public static final int kQandATimedoutCmd = 118;
    public static final int kQandAWrong = 5;
    public static final int kQuestionIcon = 2;
    public static final int kQuickLaunchApp = 0;
    public static final int kQuickLaunchItems = 20;
    public static final int kQuickLaunchStoreApp = 2;
    public static final int kQuickLaunchURL = 1;
    /**
     * kRandomStudentFinalIteration is 0 and kRandomStudentNormalIteration is 1, so a zeroed field
     * reads as the final iteration. For results, kRandomStudentNoError is 0 and
     * kRandomStudentAlreadyInProgress is 1.
     */
    public static final int kRandomStudentAlreadyInProgress = 1;
    public static final int kRandomStudentFinalIteration = 0;
    public static final int kRandomStudentNoError = 0;
    public static final int kRandomStudentNormalIteration = 1;
    public static final int kRdpProtocol = 3;
    public static final int kRdpSession = 3;
    public static final int kReadFileCmd = 102;
    public static final int kReadFileSessionCmd = 11;
    public static final int kRecentComputers = 4;
    public static final int kReconnectChangeCmd = 74;
    public static final int kRedhat = 26;
    public static final int kRejectCmd = 3;
    public static final int kRejectedCmd = 4;
    public static final int kRejoinWebRTCRoomCmd = 186;
    /**
     * The kRemote codes use each value from 0 to 28 except 9. Some match the unprefixed result of
     * the same name: both already-connected names are 1, both authentication-failed names 5, and
     * both invalidated-security names 15. Others do not: 3 is kExceedsLicensedConnections but
     * kRemoteDeactivated. Mapping one set onto the other by number is only right case by case.
     */
    public static final int kRemoteAccepted = 0;
    public static final int kRemoteAlreadyConnected = 1;
    public static final int kRemoteAuthenticationFailed = 5;
    public static final int kRemoteCannotWriteToLogFile = 11;
    public static final int kRemoteDeactivated = 3;
    public static final int kRemoteFullyConnected = 16;
    public static final int kRemoteInvalidatedSecurity = 15;
    public static final int kRemoteLegacyControl = 28;
    public static final int kRemoteLoggedOff = 6;
    public static final int kRemoteLoggedOn = 19;
    public static final int kRemoteNoLoginReceived = 17;
    public static final int kRemoteNoResponseToChallenge = 26;
    public static final int kRemoteNoSelectReceived = 18;
    public static final int kRemoteNoSmartcardProvider = 22;
    public static final int kRemoteNoStudentComponents = 24;
    public static final int kRemoteNotTechConsole = 21;
    public static final int kRemoteProductIncompatible = 12;
    public static final int kRemoteProductVersionIncompatible = 13;
    public static final int kRemoteReceivingShow = 7;
    public static final int kRemoteRejected = 2;
    public static final int kRemoteRejectedPin = 25;
    /**
     * Despite its prefix, this value belongs to the command numbering, between kVideoHintCmd (35)
     * and kMonitorInfoCmd (37). The kRemote result codes stop at 28.
     */
    public static final int kRemoteScreenInfoCmd = 36;
    public static final int kRemoteTimedOut = 10;
    public static final int kRemoteTutorOnly = 14;
    public static final int kRemoteUnavailable = 4;
    public static final int kRemoteUnsupportedEncryption = 8;
    public static final int kRemoteWrongChannel = 23;
    public static final int kRemoteWrongResponseToChallenge = 27;
    public static final int kRemoteWrongUser = 20;
    public static final int kRemoveWhiteboardLeaderCmd = 171;
    public static final int kRemoveWhiteboardLeaderSessionCmd = 41;
    public static final int kRenameFile = 1;
    public static final int kRenameFileCmd = 97;
    public static final int kRenameFileSessionCmd = 23;
    public static final int kRendererAllocFailed = 1;
    public static final int kRendererNewData = 0;
    public static final int kRendererOperationFailed = 2;
    public static final int kRendererThread = 2;
    public static final int kRequestBatteryCmd = 49;
    public static final int kRequestWlanCmd = 50;
    public static final int kRestartSystemCmd = 190;
    public static final int kRoomList = 2;
    public static final int kSchedulerNotReady = 8;
    public static final int kScreenSharingNative = 2;
    public static final int kScreenSharingNone = 0;
    public static final int kScreenSharingUtils = 1;
    public static final int kSeekFileCmd = 112;
    public static final int kSelectCmd = 5;
    public static final int kSelectGroupRequestCmd = 121;
    /**
     * Names ending in SessionCmd hold each value from 0 to 52 once, numbered apart from the plain
     * Cmd values. kSelectGroupRequestSessionCmd is 0 while kSelectGroupRequestCmd is 121, and
     * kDrivesSessionCmd is 10, the same number as kConfigCmd. A session value must not be read as
     * a command.
     */
    public static final int kSelectGroupRequestSessionCmd = 0;
    public static final int kSelectGroupResponseCmd = 122;
    public static final int kSelectGroupResponseSessionCmd = 26;
    public static final int kSend2FAPasskey = 11;
    public static final int kSend2FAUsedQrCode = 10;
    public static final int kSendCharCmd = 28;
    public static final int kSendKeyCmd = 27;
    public static final int kSendMouseClickAtCmd = 30;
    public static final int kSendMouseClickCmd = 29;
    public static final int kSendMouseMoveCmd = 31;
    public static final int kSendMouseWheelCmd = 32;
    /**
     * The session states hold each value from 0 to 16 once: initializing 0, initialized 1,
     * connecting 2, connected 3, aborted 4, authenticating 5, authentication failed 6,
     * disconnecting 7, disconnected 8, rejecting 9, rejected 10, closed 11, awaiting user
     * acknowledgement 12, accepting 13, accepted 14, reconnecting 15, selecting 16. The numbers do
     * not follow the order of a connection's life, so a test such as state >= kSessionConnected
     * also matches aborted and closed.
     */
    public static final int kSessionAborted = 4;
    public static final int kSessionAccepted = 14;
    public static final int kSessionAccepting = 13;
    public static final int kSessionAuthenticating = 5;
    public static final int kSessionAuthenticationFailed = 6;
    public static final int kSessionAwaitingUserAcknowledgement = 12;
    public static final int kSessionClosed = 11;
    public static final int kSessionConnected = 3;
    public static final int kSessionConnecting = 2;
    public static final int kSessionDisconnected = 8;
    public static final int kSessionDisconnecting = 7;
    public static final int kSessionInitialized = 1;
    public static final int kSessionInitializing = 0;
    /**
     * kSessionOk (0) and kSessionWrongProtocolVer (1) share their numbers with
     * kSessionInitializing and kSessionInitialized. A result and a state cannot be told apart by
     * value.
     */
    public static final int kSessionOk = 0;
    public static final int kSessionReconnecting = 15;
    public static final int kSessionRejected = 10;
    public static final int kSessionRejecting = 9;
    public static final int kSessionSelecting = 16;
    public static final int kSessionSoundNone = 0;
    public static final int kSessionSoundQuestionMarkDisplayed = 1;
    public static final int kSessionSoundStudentSelected = 2;
    public static final int kSessionWrongProtocolVer = 1;
    public static final int kSetAttrCmd = 104;
    public static final int kSetDeviceControlPolicyCmd = 177;
    public static final int kSetFilePermissionCmd = 108;
    public static final int kSetFilePermissionNameCmd = 109;
    public static final int kSetModeCmd = 24;
    public static final int kSetVolumeCmd = 71;
    public static final int kSetVolumeSessionCmd = 29;
    public static final int kSetWhiteboardLeaderCmd = 170;
    public static final int kSetWhiteboardLeaderSessionCmd = 40;
    public static final int kSettingsAcceptedCmd = 69;
    public static final int kSettingsCmd = 67;
    public static final int kSettingsRejectedCmd = 70;
    public static final int kSettingsRejectedWrongApp = 0;
    public static final int kSettingsRejectedWrongPassword = 1;
    public static final int kSettingsUpdateCmd = 68;
    public static final int kShowRandomSelectionCmd = 123;
    public static final int kShowRandomSelectionSessionCmd = 1;
    public static final int kShowSurveyResultCmd = 59;
    public static final int kShutdownSystemCmd = 189;
    public static final int kSolaris = 23;
    public static final int kSonoma = 39;
    public static final int kStartApp = 2;
    public static final int kStartAudioCaptureCmd = 179;
    public static final int kStartAudioCaptureSessionCmd = 48;
    public static final int kStopAudioCaptureCmd = 180;
    public static final int kStopAudioCaptureSessionCmd = 49;
    public static final int kStopIcon = 4;
    public static final int kStoredComputers = 2;
    public static final int kStreamCmd = 40;
    public static final int kStreamFragmentCmd = 39;
    /**
     * The kString indices hold each value from 0 to 10 once: scored a point 0, correct but
     * excluded 1, point and excluded 2, lost a point 3, incorrect and excluded 4, lost point and
     * excluded 5, peer reward correct 6, peer reward incorrect 7, you have been selected 8, team
     * 9, recordings 10. A table of length 11 indexed by these has a slot for each.
     */
    public static final int kStringCorrectButExcluded = 1;
    public static final int kStringIncorrectAndExcluded = 4;
    public static final int kStringLostPointAndExcluded = 5;
    public static final int kStringMyRecordings = 10;
    public static final int kStringPeerAssessRewardCorrect = 6;
    public static final int kStringPeerAssessRewardIncorrect = 7;
    public static final int kStringPointAndExcluded = 2;
    public static final int kStringTeamS = 9;
    public static final int kStringYouHaveBeenSelected = 8;
    public static final int kStringYouLostAPoint = 3;
    public static final int kStringYouScoredAPoint = 0;
    public static final int kStudent = 1;
    public static final int kStudentComputers = 14;
    public static final int kStudentQandAInfoCmd = 120;
    public static final int kStudentRegister = 1;
    public static final int kStudentRegisterCancelSessionCmd = 4;
    public static final int kStudentRegisterCancelledCmd = 63;
    /**
     * The student register field values are single bits, from forename 1 up to username 512, and
     * all ten together give 1023. kStudentRegisterClassname (4) is a bit here and shares its
     * number with kStudentRegisterCancelSessionCmd, a session command, so the two must stay in
     * separate fields.
     */
    public static final int kStudentRegisterClassname = 4;
    public static final int kStudentRegisterCmd = 62;
    public static final int kStudentRegisterCustomField1 = 16;
    public static final int kStudentRegisterCustomField2 = 32;
    public static final int kStudentRegisterForename = 1;
    public static final int kStudentRegisterLesson = 128;
    public static final int kStudentRegisterRequestSessionCmd = 3;
    public static final int kStudentRegisterResponseCmd = 64;
    public static final int kStudentRegisterRoom = 256;
    public static final int kStudentRegisterStudentID = 8;
    public static final int kStudentRegisterSurname = 2;
    public static final int kStudentRegisterTeacher = 64;
    public static final int kStudentRegisterUsername = 512;
    public static final int kStudentRewardCmd = 87;
    public static final int kStudentRewardSessionCmd = 2;
    public static final int kStudentSurvey = 0;
    public static final int kStudentSurveyCancelSessionCmd = 6;
    public static final int kStudentSurveyHideResultsSessionCmd = 8;
    public static final int kStudentSurveyRequestSessionCmd = 5;
    public static final int kStudentSurveyShowResultsSessionCmd = 7;
    public static final int kStudentUICmd = 66;
    public static final int kStudentUISessionCmd = 28;
    public static final int kSurveyAnswers = 18;
    /**
     * The survey states run not sent 0, in progress 1, complete 2, cancelled 3. kSurveyCancelled
     * is 3 while kSurveyCancelledCmd is 56, so the state and the command differ.
     */
    public static final int kSurveyCancelled = 3;
    public static final int kSurveyCancelledCmd = 56;
    public static final int kSurveyCmd = 55;
    public static final int kSurveyComplete = 2;
    public static final int kSurveyInProgress = 1;
    public static final int kSurveyNotSent = 0;
    public static final int kSurveyQuestions = 17;
    public static final int kSurveyResponseCmd = 57;
    /**
     * The response states run not participating 0, pending 1, received 2, failed 3. A zeroed field
     * reads as not participating rather than pending.
     */
    public static final int kSurveyResponseFailed = 3;
    public static final int kSurveyResponseNotParticipating = 0;
    public static final int kSurveyResponsePending = 1;
    public static final int kSurveyResponseReceived = 2;
    public static final int kSurveyResultCmd = 58;
    public static final int kSurveyResultUpdatedCmd = 61;
    public static final int kSuse = 25;
    public static final int kSysInfoCmd = 9;
    public static final int kSystemPowerOn = 9;
    public static final int kSystemRestart = 3;
    public static final int kSystemShutdown = 2;
    public static final int kTCCTL = 2;
    public static final int kTeamMode = 0;
    /**
     * The thumbnail states and the view states use the same numbers for the same names:
     * initialized 0, attaching 1, attached 2, detaching 3, detached 4, aborted 5. Compared by
     * value, a thumbnail state and a view state agree.
     */
    public static final int kThumbnailAborted = 5;
    public static final int kThumbnailAttached = 2;
    public static final int kThumbnailAttaching = 1;
    public static final int kThumbnailCmd = 72;
    public static final int kThumbnailDetached = 4;
    public static final int kThumbnailDetaching = 3;
    public static final int kThumbnailInitialized = 0;
    /**
     * The pixel formats are 0 RGB555, 1 RGB565, 2 RGBA8888. These are indices, not bytes per
     * pixel, which would be 2, 2 and 4.
     */
    public static final int kThumbnailPixelFormatRGB555 = 0;
    public static final int kThumbnailPixelFormatRGB565 = 1;
    public static final int kThumbnailPixelFormatRGBA8888 = 2;
    public static final int kThumbnailRequestCmd = 73;
    public static final int kTickleCmd = 44;
    public static final int kToggleKeyStatesCmd = 46;
    public static final int kTouchInputCmd = 151;
    public static final int kTransportAborted = 2;
    public static final int kTransportClosed = 3;
    public static final int kTransportInitializing = 0;
    public static final int kTransportOpened = 1;
    public static final int kTutorIsSendingWinDataError = 5;
    public static final int kUDPFileBeginCmd = 114;
    public static final int kUDPFileBeginSessionCmd = 24;
    public static final int kUDPFileDataCmd = 116;
    public static final int kUDPFileEndCmd = 115;
    public static final int kUDPFileEndSessionCmd = 25;
    public static final int kUbuntu = 24;
    public static final int kUndefinedArch = 0;
    /**
     * The Cmd numbers (names ending in Cmd but not SessionCmd) use each value from 0 to 191 once,
     * except 81 to 86, which the monitoring constants hold. kUndefinedCmd is 0 and kLogoutUserCmd
     * is 191. A table of length 192 indexed by command holds every Cmd.
     */
    public static final int kUndefinedCmd = 0;
    /**
     * Names ending in OS hold each value from 0 to 13 once: undefined 0, Windows16 1, Windows95 2,
     * OS2 3, Windows 4, WindowsCE 5, Linux 6, Unix 7, Mac 8, iOS 9, Android 10, Chrome 11,
     * WindowsRT 12, WebAssembly 13.
     */
    public static final int kUndefinedOS = 0;
    public static final int kUndefinedProtocol = 0;
    public static final int kUndefinedTransport = 0;
    /**
     * The variant numbers form one sequence from 0 to 39 across all platforms, so a variant alone
     * also identifies its family. Variant and OS numbers overlap: kOS2 and kWindowsOS are both 4,
     * and kWindowsCE and kWindowsCEOS are both 5. A variant compared against an OS constant gives
     * false matches.
     */
    public static final int kUndefinedVariant = 0;
    public static final int kUnixOS = 7;
    public static final int kUnknown = -1;
    public static final int kUnknownEncryptionError = 2;
    public static final int kUnknownError = -1;
    public static final int kUnknownTokenError = 6;
    public static final int kUnlimitedColor = 0;
    public static final int kUnsupported = 14;
    public static final int kUnsupportedAppType = 7;
    public static final int kUserChangedCmd = 65;
    public static final int kUserDefinedAnswers = 0;
    public static final int kUserName = 0;
    public static final int kUserRejected = 2;
    public static final int kValidateOperator = 5;
    public static final int kValidatePinSession = 1;
    public static final int kVentura = 38;
    public static final int kVideoChat = 2;
    public static final int kVideoHintCmd = 35;
    public static final int kVideoHintFadeLogout = 2;
    public static final int kVideoHintFrameBegin = 1;
    public static final int kVideoHintFrameEnd = 0;
    /**
     * The view states match the thumbnail states value for value. kViewShare 0, kViewWatch 1 and
     * kViewControl 2 are a separate mode set that reuses 0 to 2.
     */
    public static final int kViewAborted = 5;
    public static final int kViewAttached = 2;
    public static final int kViewAttaching = 1;
    public static final int kViewControl = 2;
    public static final int kViewDetached = 4;
    public static final int kViewDetaching = 3;
    public static final int kViewFixedSize = 2;
    public static final int kViewInitialized = 0;
    public static final int kViewProportional = 0;
    public static final int kViewRemote = 0;
    public static final int kViewScaledToFit = 1;
    public static final int kViewShare = 0;
    public static final int kViewShow = 1;
    public static final int kViewWatch = 1;
    public static final int kVncProtocol = 2;
    public static final int kVncSession = 2;
    public static final int kWarningIcon = 3;
    public static final int kWarningSeverity = 2;
    public static final int kWebAssembly = 32;
    public static final int kWebAssemblyOS = 13;
    public static final int kWebAssemblyVMArch = 4;
    /**
     * The web control commands occupy 130 to 134: restrict all 130, unrestricted 131, approved
     * only 132, block restricted 133, filter 134. The application control commands continue at 135
     * to 140: unrestricted 135, approved only 136, block restricted 137, kill all 138, minimize
     * all 139, close 140. The shared modes sit 4 apart, for example approved only 132 and 136.
     */
    public static final int kWebControlApprovedOnlyCmd = 132;
    public static final int kWebControlBlockRestrictedCmd = 133;
    public static final int kWebControlFilterCmd = 134;
    public static final int kWebControlItems = 23;
    public static final int kWebControlRestrictAllCmd = 130;
    public static final int kWebControlUnrestrictedCmd = 131;
    public static final int kWebInterfaceNotEnabled = 4;
    public static final int kWhiteboardColourCmd = 175;
    public static final int kWhiteboardColourSessionCmd = 45;
    public static final int kWhiteboardFontCmd = 168;
    public static final int kWhiteboardFontSessionCmd = 38;
    public static final int kWhiteboardImageCmd = 169;
    public static final int kWhiteboardImageSessionCmd = 39;
    /**
     * For the twelve whiteboard pairs, Cmd = SessionCmd + 130: open 35 and 165, mouse event 37 and
     * 167, close 46 and 176. The offset holds only for whiteboard pairs. The mute-sound pair is 47
     * and 178 (+131), and the audio-stat pair is 50 and 183 (+133).
     */
    public static final int kWhiteboardMouseEventCmd = 167;
    public static final int kWhiteboardMouseEventSessionCmd = 37;
    public static final int kWhiteboardPenWidthCmd = 173;
    public static final int kWhiteboardPenWidthSessionCmd = 43;
    public static final int kWhiteboardToolCmd = 174;
    public static final int kWhiteboardToolSessionCmd = 44;
    public static final int kWinDataCmd = 25;
    public static final int kWinDataSetCursorCmd = 26;
    public static final int kWindowedShow = 1;
    /**
     * The Windows variant values do not rise by release date. Windows 10 is 18, above server
     * variants 14 to 17, and Windows 11 (22) comes after 2019 and 2022 (20, 21). A test such as
     * value <= kWindows11 therefore also admits every earlier variant, including kOS2 (4).
     */
    public static final int kWindows10 = 18;
    public static final int kWindows11 = 22;
    public static final int kWindows16OS = 1;
    public static final int kWindows2000 = 7;
    public static final int kWindows2003 = 9;
    public static final int kWindows2008 = 11;
    public static final int kWindows2012 = 14;
    public static final int kWindows2012R2 = 16;
    public static final int kWindows2016 = 17;
    public static final int kWindows2019 = 20;
    public static final int kWindows2022 = 21;
    public static final int kWindows7 = 12;
    public static final int kWindows8 = 13;
    public static final int kWindows81 = 15;
    public static final int kWindows95 = 1;
    public static final int kWindows95OS = 2;
    public static final int kWindows98 = 2;
    public static final int kWindowsCE = 5;
    public static final int kWindowsCEOS = 5;
    public static final int kWindowsME = 3;
    public static final int kWindowsNT = 6;
    public static final int kWindowsOS = 4;
    public static final int kWindowsRTOS = 12;
    public static final int kWindowsStoreApplications = 25;
    public static final int kWindowsUWP = 19;
    public static final int kWindowsVista = 10;
    public static final int kWindowsXP = 8;
    public static final int kWlanInfoCmd = 48;
    public static final int kWlanStatus = 2;
    public static final int kWriteEmail = 3;
    public static final int kWriteFileCmd = 98;
    public static final int kWriteFileSessionCmd = 21;
    public static final int kWrongNetwork = 17;
    public static final int kX64Arch = 2;
    public static final int kX86Arch = 1;
    /**
     * The 2FA tags fill 562 to 569: mode 562, gateway 563, connection 564, URL 565, passkey 566,
     * issuer 567, suffix 568, user 569.
     */
    public static final int tag2FAConnection = 564;
    public static final int tag2FAGateway = 563;
    public static final int tag2FAIssuer = 567;
    public static final int tag2FAMode = 562;
    public static final int tag2FAPasskey = 566;
    public static final int tag2FASuffix = 568;
    public static final int tag2FAUrl = 565;
    public static final int tag2FAUser = 569;
    public static final int tagAbortReason = 467;
    public static final int tagAcceptedLicenceTypes = 464;
    public static final int tagAccessToken = 462;
    public static final int tagAcknowledgeCount = 205;
    public static final int tagAcknowledgeTime = 203;
    public static final int tagAction = 43;
    public static final int tagAddChatToJournal = 164;
    public static final int tagAddress = 15;
    public static final int tagAesActive = 113;
    public static final int tagAlignment = 485;
    public static final int tagAllowHuge = 399;
    public static final int tagAnnouncerAppType = 220;
    public static final int tagAnswer = 329;
    public static final int tagAnswerButtonEnabled = 327;
    public static final int tagAnswerEditEnabled = 328;
    public static final int tagAnswerIsCaseSensitive = 382;
    public static final int tagAnswerMode = 336;
    public static final int tagAnswerResult = 347;
    public static final int tagAnswerTime = 346;
    public static final int tagAnswerTimeLimit = 345;
    public static final int tagAnswerTimeLimitEnabled = 344;
    public static final int tagAppType = 56;
    public static final int tagAppVariant = 34;
    public static final int tagApplicationControlAction = 446;
    public static final int tagApplicationControlItems = 447;
    public static final int tagApplicationControlMode = 444;
    public static final int tagAscendingOrderName = 401;
    public static final int tagAscendingOrderSize = 400;
    public static final int tagAscendingOrderTime = 402;
    public static final int tagAttributes = 271;
    public static final int tagAuthenticatorType = 457;
    public static final int tagAutoBounceEnabled = 365;
    public static final int tagAutoHide = 415;
    public static final int tagAwaitUserAcknowledgement = 95;
    public static final int tagAzureClientIdentifier = 468;
    public static final int tagBatteryLevel = 304;
    public static final int tagBitsPerSample = 519;
    public static final int tagBlankScreen = 225;
    public static final int tagBlob = 23;
    public static final int tagBlockSize = 281;
    public static final int tagBlocksLeft = 282;
    public static final int tagBounceAvailable = 350;
    public static final int tagBouncePosition = 349;
    public static final int tagBroadcastFlags = 199;
    public static final int tagBuildSpec = 82;
    public static final int tagBytesTransfered = 288;
    public static final int tagCDDVDAccessMode = 503;
    public static final int tagCDDVDAllowExecutables = 504;
    public static final int tagCanDeclineChat = 162;
    public static final int tagCanDoApplicationControl = 445;
    public static final int tagCanDoAudio = 107;
    public static final int tagCanDoCDControl = 509;
    public static final int tagCanDoChatEx = 111;
    public static final int tagCanDoChecksum = 109;
    public static final int tagCanDoClipData = 110;
    public static final int tagCanDoCompression = 103;
    public static final int tagCanDoDesEncrypt = 108;
    public static final int tagCanDoDeviceControl = 502;
    public static final int tagCanDoDropbox = 154;
    public static final int tagCanDoEcho = 102;
    public static final int tagCanDoExtDeltaFileTransfer = 114;
    public static final int tagCanDoFileTransfer = 153;
    public static final int tagCanDoFrames = 144;
    public static final int tagCanDoFunctionKeys = 152;
    public static final int tagCanDoInventory = 116;
    public static final int tagCanDoLListFiles = 100;
    public static final int tagCanDoLockMouseAndKeyboard = 151;
    public static final int tagCanDoLogOn = 500;
    public static final int tagCanDoLogOut = 501;
    public static final int tagCanDoLogin = 106;
    public static final int tagCanDoMouseWheel = 121;
    public static final int tagCanDoMuteSound = 512;
    public static final int tagCanDoOneNoteJournal = 489;
    public static final int tagCanDoPin = 134;
    public static final int tagCanDoPowerOff = 498;
    public static final int tagCanDoPowerOn = 497;
    public static final int tagCanDoQandA = 319;
    public static final int tagCanDoReboot = 499;
    public static final int tagCanDoRewards = 517;
    public static final int tagCanDoSListFiles = 99;
    public static final int tagCanDoSecKey2 = 120;
    public static final int tagCanDoShow = 531;
    public static final int tagCanDoSmartcardAuth = 130;
    public static final int tagCanDoStudentUI = 516;
    public static final int tagCanDoSysInfo = 105;
    public static final int tagCanDoUSBControl = 510;
    public static final int tagCanDoUnicodeKey = 313;
    public static final int tagCanDoViewControl = 147;
    public static final int tagCanDoViewShare = 146;
    public static final int tagCanDoViewWatch = 145;
    public static final int tagCanDoWebControl = 440;
    public static final int tagCanDoWebcamControl = 511;
    public static final int tagCanDoWhiteboard = 494;
    public static final int tagCanDoWirelessState = 155;
    public static final int tagCanLeaveChat = 163;
    public static final int tagCanRequestPrnDriver = 104;
    /**
     * The lock-state tags are consecutive: caps 214, num 215, scroll 216. tagComputerName (217)
     * comes right after them.
     */
    public static final int tagCapsLockOn = 214;
    public static final int tagCaption = 45;
    public static final int tagCategory = 5;
    public static final int tagChannel = 68;
    public static final int tagChannelIsUtf8 = 475;
    public static final int tagChannelPresent = 67;
    public static final int tagChannelSpec = 69;
    public static final int tagCharEncoding = 292;
    public static final int tagCharacter = 172;
    public static final int tagChatAlwaysVisible = 160;
    public static final int tagChatClientName = 157;
    public static final int tagChatID = 159;
    public static final int tagChatMasterIsSilent = 161;
    public static final int tagChatMember = 158;
    public static final int tagChatTopic = 156;
    public static final int tagChecksum = 261;
    public static final int tagCipherAlgorithm = 533;
    public static final int tagCksPerBlock = 285;
    public static final int tagClassCode = 549;
    public static final int tagClassID = 1;
    public static final int tagClassname = 241;
    public static final int tagClearTeamPoints = 380;
    public static final int tagClientID = 404;
    public static final int tagCloudId = 458;
    public static final int tagCloudState = 548;
    public static final int tagCloudStorageItem = 466;
    public static final int tagCloudStorageType = 452;
    public static final int tagCode = 7;
    public static final int tagCodePage = 140;
    public static final int tagColor = 330;
    public static final int tagColorBits = 136;
    public static final int tagColorDepth = 189;
    public static final int tagColumns = 484;
    public static final int tagCommand = 396;
    public static final int tagCommandLine = 422;
    public static final int tagComputerName = 217;
    public static final int tagConnectTime = 78;
    public static final int tagContinuing = 275;
    public static final int tagCopyright = 450;
    public static final int tagCoreVersion = 9;
    public static final int tagCount = 61;
    public static final int tagCurDirName = 395;
    public static final int tagCursorHeight = 557;
    public static final int tagCursorHotX = 558;
    public static final int tagCursorHotY = 559;
    /**
     * The cursor tags run image 555, width 556, height 557, hot X 558, hot Y 559. Width and height
     * precede the hotspot pair.
     */
    public static final int tagCursorImage = 555;
    public static final int tagCursorWidth = 556;
    public static final int tagCustomField1 = 243;
    public static final int tagCustomField2 = 244;
    public static final int tagData = 274;
    public static final int tagDataObjects = 459;
    public static final int tagDate = 272;
    public static final int tagDateTime = 201;
    /**
     * The date tags run day 210, month 211, year 212, zone 213, right after the schedule tags week
     * days 207, week parity 208 and occurence 209.
     */
    public static final int tagDay = 210;
    public static final int tagDepartment = 54;
    public static final int tagDescription = 58;
    public static final int tagDesiredImageFormat = 438;
    public static final int tagDeviceID = 431;
    public static final int tagDeviceIdentifiers = 472;
    public static final int tagDeviceName = 547;
    public static final int tagDisableViewControl = 150;
    public static final int tagDisableViewShare = 149;
    public static final int tagDisableViewWatch = 148;
    public static final int tagDisplayName = 25;
    public static final int tagDomain = 495;
    public static final int tagDrive = 393;
    public static final int tagDriveStatsinMB = 115;
    public static final int tagEmail = 417;
    public static final int tagEnclosureType = 474;
    public static final int tagEncoding = 55;
    public static final int tagEncryptLevel = 137;
    public static final int tagEntityId = 424;
    public static final int tagError = 260;
    public static final int tagEventInjectionVersionCode = 540;
    public static final int tagExcludeFromRecent = 303;
    public static final int tagExcludeIfCorrect = 370;
    public static final int tagExcludeIfIncorrect = 372;
    public static final int tagExpiryDate = 420;
    public static final int tagExternalIPAddress = 551;
    public static final int tagExtra = 65;
    public static final int tagFileList = 279;
    public static final int tagFilePermission = 280;
    public static final int tagFileSize = 287;
    public static final int tagFileSystemItem = 465;
    public static final int tagFirst = 398;
    public static final int tagFixPrintCapture = 101;
    public static final int tagFlags = 48;
    public static final int tagFlagsMask = 51;
    public static final int tagFontSize = 487;
    /**
     * The student field tags run forename 239, surname 240, classname 241, student ID 242, custom
     * field 1 243, custom field 2 244. The tagRegister* run just above uses the same order, at an
     * offset of 7 from forename onward.
     */
    public static final int tagForename = 239;
    public static final int tagFormat = 57;
    public static final int tagFreeSpace = 286;
    public static final int tagFromDateTime = 197;
    public static final int tagFunCaps = 316;
    public static final int tagGateway = 30;
    public static final int tagGatewayKey = 546;
    public static final int tagGeneratedId = 488;
    public static final int tagGroup = 6;
    public static final int tagGroupID = 405;
    public static final int tagGroupMode = 390;
    public static final int tagGroupName = 391;
    public static final int tagGroups = 392;
    public static final int tagHTML = 486;
    public static final int tagHandle = 262;
    public static final int tagHandle2 = 263;
    public static final int tagHasACPower = 305;
    public static final int tagHaveExistingTeams = 381;
    public static final int tagHeight = 36;
    public static final int tagHelpRequest = 410;
    public static final int tagHelpRequestLevel = 414;
    public static final int tagHelpRequestMessage = 412;
    public static final int tagHelpRequestTime = 413;
    public static final int tagHelpRequestUsername = 411;
    public static final int tagHostname = 14;
    public static final int tagHwnd = 430;
    public static final int tagIcon = 73;
    public static final int tagImage = 294;
    public static final int tagImageBase64 = 448;
    public static final int tagImageFormat = 436;
    public static final int tagImageMask = 435;
    public static final int tagImagePixelFormat = 437;
    public static final int tagInactivityTimeout = 98;
    public static final int tagIncludeAbsentClients = 513;
    public static final int tagInput = 178;
    public static final int tagInterval = 77;
    public static final int tagInventory = 311;
    public static final int tagInventoryBin = 310;
    public static final int tagIsCloudProduct = 90;
    public static final int tagIsConnectable = 514;
    public static final int tagIsExcluded = 334;
    public static final int tagIsListening = 520;
    public static final int tagIsPeerReviewee = 358;
    public static final int tagIsRecording = 521;
    public static final int tagIsSelected = 333;
    public static final int tagIsTouchAvailable = 528;
    public static final int tagIsWebSocket = 515;
    public static final int tagIterationCount = 538;
    public static final int tagJournalItemType = 480;
    public static final int tagJournalStarted = 490;
    public static final int tagJournalType = 481;
    public static final int tagKeepWallpaper = 166;
    public static final int tagKey = 11;
    public static final int tagKeyLength = 539;
    public static final int tagKeyPressed = 173;
    public static final int tagKeystroke = 171;
    public static final int tagKeywords = 443;
    public static final int tagLanguageCode = 293;
    public static final int tagLatLong = 473;
    public static final int tagLegacyPassword = 96;
    public static final int tagLength = 10;
    public static final int tagLessonObjectives = 257;
    public static final int tagLessonOutcome = 258;
    public static final int tagLessonRoom = 255;
    public static final int tagLessonTeacher = 256;
    /**
     * The lesson tags run 254 to 258 in the same order as the kLesson bits. kLessonOutcome (16)
     * has 4 trailing zeros, and 254 + 4 = 258 gives this field's neighbour tagLessonOutcome.
     */
    public static final int tagLessonTitle = 254;
    public static final int tagLicenceAuthorisation = 463;
    public static final int tagLicenceVersion = 421;
    public static final int tagLicensedCount = 419;
    public static final int tagLicensee = 418;
    public static final int tagLocalAddress = 79;
    public static final int tagLocalControlActive = 169;
    public static final int tagLocalControlActiveDuringScreenShare = 170;
    public static final int tagLocalStudentID = 332;
    public static final int tagLockKeyboard = 226;
    public static final int tagLockMouse = 227;
    public static final int tagLockScreen = 228;
    public static final int tagLockStudentSoundVolume = 523;
    public static final int tagMacAddress = 26;
    public static final int tagMacAddressFromGateway = 27;
    public static final int tagMacAddressSubstitute = 28;
    public static final int tagManufacturer = 425;
    public static final int tagMatchName = 84;
    public static final int tagMaxBlocks = 283;
    public static final int tagMaxFiles = 397;
    public static final int tagMaxPacketSize = 92;
    /**
     * A different tag (284) from tagMaxPacketSize (92). The two names differ by one letter but
     * carry different numbers.
     */
    public static final int tagMaxPocketSize = 284;
    public static final int tagMaxTransportPacket = 91;
    public static final int tagMaximum = 50;
    public static final int tagMaximumBounceCount = 366;
    public static final int tagMaximumSessionCount = 428;
    public static final int tagMaximumSlaveCount = 427;
    public static final int tagMaximumStudentSoundVolume = 522;
    public static final int tagMessage = 72;
    public static final int tagMessageFallback = 71;
    public static final int tagMessageID = 52;
    public static final int tagMicrophoneActive = 526;
    public static final int tagMinimum = 49;
    public static final int tagMinimumEncryptLevel = 138;
    public static final int tagMode = 37;
    public static final int tagModel = 426;
    public static final int tagMonitorCount = 218;
    public static final int tagMonitorInfo = 190;
    public static final int tagMonitorMicrophoneActivity = 527;
    public static final int tagMonitorNumber = 191;
    public static final int tagMonitorRectBottom = 195;
    /**
     * The monitor rectangle tags are ordered left 192, top 193, right 194, bottom 195, so a width
     * comes from right minus left. tagMonitorNumber (191) comes just before and tagMonitors (196)
     * just after.
     */
    public static final int tagMonitorRectLeft = 192;
    public static final int tagMonitorRectRight = 194;
    public static final int tagMonitorRectTop = 193;
    public static final int tagMonitorSelection = 219;
    public static final int tagMonitorSpeakerActivity = 525;
    public static final int tagMonitors = 196;
    public static final int tagMonth = 211;
    /**
     * The mouse tags run button 174, X 175, Y 176, wheel delta 177, with tagInput at 178. The
     * separate tagX and tagY (39, 40) carry different numbers from these positions.
     */
    public static final int tagMouseButton = 174;
    public static final int tagMouseDeltaWheel = 177;
    public static final int tagMousePosX = 175;
    public static final int tagMousePosY = 176;
    public static final int tagMuteSound = 508;
    public static final int tagName = 13;
    public static final int tagNewPath = 268;
    public static final int tagNextRoundAvailable = 341;
    public static final int tagNode = 3;
    public static final int tagNsm1100OrLater = 133;
    public static final int tagNsm700OrLater = 112;
    public static final int tagNsm850OrLater = 118;
    public static final int tagNsm900OrLater = 122;
    public static final int tagNsm910OrLater = 125;
    public static final int tagNsmCanDoRemoteCmd = 123;
    public static final int tagNss1050OrLater = 131;
    public static final int tagNss700OrLater = 117;
    public static final int tagNss750OrLater = 119;
    public static final int tagNss800OrLater = 124;
    public static final int tagNss802OrLater = 126;
    public static final int tagNss850OrLater = 127;
    public static final int tagNss900OrLater = 128;
    public static final int tagNss950OrLater = 129;
    public static final int tagNumLockOn = 215;
    public static final int tagObjectID = 0;
    public static final int tagOccurence = 209;
    public static final int tagOemName = 31;
    public static final int tagOffice365SchoolsAccessToken = 455;
    public static final int tagOffset = 265;
    public static final int tagOffsetHigh = 266;
    public static final int tagOneDriveAccessToken = 454;
    public static final int tagOneNoteAccessToken = 456;
    public static final int tagOneNoteClientUrl = 477;
    public static final int tagOneNoteWebUrl = 478;
    public static final int tagOnlySelectOnce = 368;
    public static final int tagOnlyShowPlacedStudents = 374;
    public static final int tagOpenMode = 276;
    public static final int tagOperatorName = 200;
    public static final int tagOrganisation = 416;
    public static final int tagPackageId = 81;
    public static final int tagPackageName = 80;
    public static final int tagPage = 482;
    public static final int tagPalSize = 139;
    public static final int tagPalette = 188;
    public static final int tagParentToken = 479;
    public static final int tagPassword = 20;
    public static final int tagPath = 267;
    public static final int tagPeerChannel = 409;
    public static final int tagPeerIsCorrectCount = 355;
    public static final int tagPeerIsIncorrectCount = 356;
    public static final int tagPeerName = 407;
    public static final int tagPeerReview = 353;
    public static final int tagPeerReviewOn = 351;
    public static final int tagPeerReviewResult = 354;
    public static final int tagPeerReviewed = 352;
    public static final int tagPeerRevieweeToken = 357;
    public static final int tagPeerUsername = 408;
    public static final int tagPendingCount = 237;
    public static final int tagPin = 312;
    public static final int tagPlatform = 86;
    public static final int tagPlatformArch = 89;
    public static final int tagPlatformOS = 87;
    public static final int tagPlatformVariant = 88;
    public static final int tagPlaySound = 74;
    public static final int tagPort = 16;
    public static final int tagPosition = 348;
    public static final int tagPrefix = 22;
    public static final int tagPreviousDisplayName = 476;
    public static final int tagPrimaryGateway = 544;
    public static final int tagPrivacyPolicyUrl = 449;
    public static final int tagProcessId = 434;
    public static final int tagProductCode = 76;
    public static final int tagProductName = 32;
    public static final int tagProductShortName = 33;
    public static final int tagProductVer = 29;
    public static final int tagProtocol = 18;
    public static final int tagProtocolVer = 93;
    public static final int tagPublishTutor = 85;
    public static final int tagPunishForIncorrect = 371;
    public static final int tagQandACmdMask = 320;
    public static final int tagQuestionMode = 337;
    public static final int tagQuestionType = 338;
    public static final int tagQuickLaunchType = 423;
    public static final int tagRandomSelectCount = 367;
    public static final int tagRandomStudentCount = 383;
    public static final int tagRandomStudentIterationCount = 385;
    public static final int tagRandomStudentIterationInterval = 386;
    public static final int tagRandomStudentIterationsLeft = 387;
    public static final int tagRandomStudentSelectedStudents = 388;
    public static final int tagRandomStudentSoundEnabled = 384;
    public static final int tagRandomTeamCount = 379;
    public static final int tagRealName = 24;
    public static final int tagReason = 75;
    public static final int tagReceiveBuffers = 94;
    public static final int tagReceiveTime = 202;
    public static final int tagRecipientCount = 204;
    public static final int tagReconnectActive = 289;
    public static final int tagReconnectAddress = 290;
    public static final int tagReconnectGuid = 291;
    public static final int tagRefresh = 552;
    /**
     * From forename 246 to custom field 2 251, the tag is 246 + Integer.numberOfTrailingZeros of
     * the matching kStudentRegister bit: surname 2 gives 247. The rule fails above that:
     * kStudentRegisterUsername (512) would give 255, which is tagLessonRoom, while its tag is 245.
     */
    public static final int tagRegisterClassname = 248;
    public static final int tagRegisterCustomField1 = 250;
    public static final int tagRegisterCustomField2 = 251;
    public static final int tagRegisterForename = 246;
    public static final int tagRegisterResponseStatus = 253;
    public static final int tagRegisterStudentID = 249;
    public static final int tagRegisterSurname = 247;
    public static final int tagRegisterUsername = 245;
    public static final int tagRejectCode = 59;
    public static final int tagRejectString = 60;
    public static final int tagRemonstrating = 406;
    public static final int tagRemoteControlActive = 168;
    public static final int tagRemoteLicensed = 560;
    public static final int tagRemotePath = 269;
    public static final int tagRemoteScreenBigCache = 184;
    /**
     * The remote screen tags run cache size 179, colour bits 180, palette size 181, width 182,
     * height 183, big cache 184, X offset 185, Y offset 186.
     */
    public static final int tagRemoteScreenCacheSize = 179;
    public static final int tagRemoteScreenColorBits = 180;
    public static final int tagRemoteScreenHeight = 183;
    public static final int tagRemoteScreenPalSize = 181;
    public static final int tagRemoteScreenWidth = 182;
    public static final int tagRemoteScreenXOffset = 185;
    public static final int tagRemoteScreenYOffset = 186;
    /**
     * The requested tags run interval 295, width 296, height 297, colour bits 298, format 299,
     * flags 300, monitor selection 301, monitor count 302.
     */
    public static final int tagRequestedColorBits = 298;
    public static final int tagRequestedFlags = 300;
    public static final int tagRequestedFormat = 299;
    public static final int tagRequestedHeight = 297;
    public static final int tagRequestedInterval = 295;
    public static final int tagRequestedMonitorCount = 302;
    public static final int tagRequestedMonitorSelection = 301;
    public static final int tagRequestedWidth = 296;
    public static final int tagRequireSSL = 561;
    public static final int tagResetCompressor = 142;
    public static final int tagResponses = 360;
    public static final int tagResult = 62;
    public static final int tagRewardChange = 317;
    public static final int tagRewardCount = 318;
    public static final int tagRewardForCorrect = 369;
    public static final int tagRoom = 66;
    public static final int tagRoomID = 403;
    public static final int tagRoswellClient = 135;
    public static final int tagRotation = 389;
    public static final int tagRoundNumber = 340;
    public static final int tagRows = 483;
    public static final int tagSISId = 469;
    public static final int tagSafeguardingGroupId = 550;
    public static final int tagSamplesPerSecond = 518;
    public static final int tagScale = 38;
    public static final int tagScreenScrape = 224;
    public static final int tagScrollLockOn = 216;
    public static final int tagSecondaryGateway = 545;
    public static final int tagSecretKeyAlgorithm = 532;
    public static final int tagSecretKeyAlgorithmSpec = 536;
    public static final int tagSecurityKey = 83;
    public static final int tagSeed = 63;
    public static final int tagSeekHow = 278;
    public static final int tagSeekPos = 277;
    public static final int tagSendScreen = 165;
    public static final int tagSender = 70;
    public static final int tagSerialNumber = 97;
    public static final int tagSession = 21;
    public static final int tagSettingsKey = 537;
    public static final int tagSeverity = 542;
    public static final int tagShow = 222;
    public static final int tagShowFlags = 223;
    public static final int tagShowQandADialog = 325;
    public static final int tagShowRandomIndicator = 335;
    public static final int tagShowResponses = 326;
    public static final int tagShowResultsAtStudents = 373;
    public static final int tagShowStudentUI = 530;
    public static final int tagShowSurveyEnabled = 236;
    public static final int tagSignInStatus = 460;
    public static final int tagSignedIn = 259;
    public static final int tagSize = 264;
    public static final int tagSizeInMB = 394;
    public static final int tagSound = 339;
    public static final int tagSpeakerActive = 524;
    public static final int tagSpeculativeLogin = 143;
    public static final int tagStorageProvider = 461;
    public static final int tagStudentHasRegistered = 252;
    public static final int tagStudentID = 242;
    public static final int tagStudentName = 331;
    public static final int tagStudentSelectedState = 364;
    public static final int tagStudentSoundEnabled = 376;
    public static final int tagStudentSoundVolume = 378;
    public static final int tagStudentStateMask = 363;
    public static final int tagStudentsInfo = 361;
    public static final int tagStudentsState = 362;
    public static final int tagSubnetMask = 496;
    public static final int tagSurname = 240;
    public static final int tagSurvey = 229;
    public static final int tagSurveyAnswerKey = 233;
    public static final int tagSurveyAnswerType = 235;
    public static final int tagSurveyAnswers = 232;
    public static final int tagSurveyQuestion = 231;
    public static final int tagSurveyResponseStatus = 238;
    public static final int tagSurveyResult = 230;
    public static final int tagSurveyTotals = 234;
    public static final int tagTargetAppType = 221;
    public static final int tagTeamDetails = 359;
    public static final int tagTeamMemberCount = 324;
    public static final int tagTeamMembers = 323;
    /**
     * The team tags run name 321, token 322, members 323, member count 324, directly after
     * tagQandACmdMask (320).
     */
    public static final int tagTeamName = 321;
    public static final int tagTeamToken = 322;
    public static final int tagTempPath = 270;
    public static final int tagText = 46;
    public static final int tagThinClient = 132;
    public static final int tagThinkingTime = 343;
    public static final int tagThinkingTimeEnabled = 342;
    public static final int tagTime = 273;
    public static final int tagTimeInterval = 541;
    public static final int tagTimeout = 47;
    public static final int tagTiming = 206;
    public static final int tagTitle = 429;
    public static final int tagToDateTime = 198;
    public static final int tagToken = 2;
    public static final int tagTool = 493;
    public static final int tagTransactionID = 432;
    public static final int tagTransactionResponse = 433;
    public static final int tagTransport = 17;
    public static final int tagTransportSessionId = 64;
    public static final int tagTutorSoundEnabled = 375;
    public static final int tagTutorSoundVolume = 377;
    public static final int tagType = 4;
    public static final int tagURL = 315;
    public static final int tagUSBAccessMode = 505;
    public static final int tagUSBAllowExecutables = 506;
    public static final int tagUSBStorageDevicePresent = 529;
    public static final int tagUniqueID = 53;
    public static final int tagUpdateRequired = 44;
    public static final int tagUseCompression = 167;
    public static final int tagUserCancelled = 453;
    public static final int tagUserEmailAddresses = 471;
    public static final int tagUsername = 19;
    public static final int tagUsernames = 470;
    public static final int tagUtilsInjectionKey = 534;
    public static final int tagUtilsLegacyKey = 535;
    public static final int tagValidatePin = 314;
    public static final int tagValue = 12;
    public static final int tagVendorUrl = 451;
    public static final int tagVersion = 8;
    public static final int tagVideoHint = 187;
    public static final int tagViewCacheSize = 141;
    public static final int tagWebControlAction = 441;
    public static final int tagWebControlItems = 442;
    public static final int tagWebControlMode = 439;
    public static final int tagWebFilter = 543;
    public static final int tagWebRTCMode = 553;
    public static final int tagWebRTCURL = 554;
    public static final int tagWebcamAccessMode = 507;
    public static final int tagWeekDays = 207;
    public static final int tagWeekParity = 208;
    public static final int tagWhiteboardLeader = 492;
    public static final int tagWhiteboardMouseEvent = 491;
    public static final int tagWidth = 35;
    /**
     * The wireless tags run name 306, level 307, type 308, address 309. They follow the battery
     * tags tagBatteryLevel (304) and tagHasACPower (305).
     */
    public static final int tagWlanAddress = 309;
    public static final int tagWlanLevel = 307;
    public static final int tagWlanName = 306;
    public static final int tagWlanType = 308;
    /**
     * The position tags run X 39, Y 40, X delta 41, Y delta 42, with tagAction at 43. tagWidth
     * (35), tagHeight (36), tagMode (37) and tagScale (38) come just before.
     */
    public static final int tagX = 39;
    public static final int tagXdelta = 41;
    public static final int tagY = 40;
    public static final int tagYdelta = 42;
    public static final int tagYear = 212;
    public static final int tagZone = 213;
}
