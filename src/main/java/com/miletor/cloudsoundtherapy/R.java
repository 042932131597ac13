package com.miletor.cloudsoundtherapy;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int blink_animation = 0x7f02000c;
  }

  public static final class attr {
    private attr() {}

    public static final int autoClose = 0x7f0104e2;

    public static final int designer = 0x7f0104e3;

    public static final int enableTouchAlways = 0x7f0104e5;

    public static final int preview = 0x7f0104e4;

    public static final int ringColor = 0x7f0104e0;

    public static final int ringWidth = 0x7f0104e1;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f050021;

    public static final int highlight_text = 0x7f05005d;

    public static final int purple_200 = 0x7f0500bf;

    public static final int purple_500 = 0x7f0500c0;

    public static final int purple_700 = 0x7f0500c1;

    public static final int red = 0x7f0500c3;

    public static final int teal_200 = 0x7f0500d0;

    public static final int teal_700 = 0x7f0500d1;

    public static final int white = 0x7f0500d6;
  }

  public static final class dimen {
    private dimen() {}

    public static final int fab_margin = 0x7f060091;
  }

  public static final class drawable {
    private drawable() {}

    public static final int app_ico_dark_blue = 0x7f070056;

    public static final int app_ico_default = 0x7f070057;

    public static final int app_ico_orange = 0x7f070058;

    public static final int border_background = 0x7f07005b;

    public static final int button_background = 0x7f070064;

    public static final int ic_launcher_background = 0x7f07006c;

    public static final int ic_launcher_foreground = 0x7f07006d;

    public static final int ico_back = 0x7f070072;

    public static final int ico_mic = 0x7f070073;

    public static final int ico_next = 0x7f070074;

    public static final int ico_pause = 0x7f070075;

    public static final int ico_play = 0x7f070076;

    public static final int ico_play_example = 0x7f070077;

    public static final int ico_play_loop = 0x7f070078;

    public static final int ico_play_loop_enabled = 0x7f070079;

    public static final int ico_play_loop_one = 0x7f07007a;

    public static final int ico_play_loop_one_enabled = 0x7f07007b;

    public static final int ico_play_next = 0x7f07007c;

    public static final int ico_play_previous = 0x7f07007d;

    public static final int ico_replay = 0x7f07007e;

    public static final int ico_stop = 0x7f07007f;

    public static final int pulse_ring_shape = 0x7f0700a1;
  }

  public static final class font {
    private font() {}

    public static final int glacial_indifference_bold = 0x7f080000;

    public static final int glacial_indifference_regular = 0x7f080001;

    public static final int league_spartan_bold = 0x7f080002;

    public static final int lovelo_black = 0x7f080003;

    public static final int mont_extra_light = 0x7f080004;

    public static final int mont_heavy = 0x7f080005;

    public static final int moonlight_regular = 0x7f080006;

    public static final int moontime_regular = 0x7f080007;

    public static final int opensans_bold = 0x7f080008;

    public static final int opensans_light = 0x7f080009;

    public static final int opensans_semi_bold = 0x7f08000a;

    public static final int poppins_medium = 0x7f08000b;

    public static final int yellowtail_regular = 0x7f08000c;
  }

  public static final class id {
    private id() {}

    public static final int AffirmationCodeButton = 0x7f090001;

    public static final int AffirmationCodeButtonLayout = 0x7f090002;

    public static final int AffirmationCodeView = 0x7f090003;

    public static final int AffirmationRecordAnimationView = 0x7f090004;

    public static final int AffirmationRecordButton = 0x7f090005;

    public static final int AffirmationRecordButtonLayout = 0x7f090006;

    public static final int AffirmationRecordView = 0x7f090007;

    public static final int AppIconButton = 0x7f090008;

    public static final int AppIconButtonLayout = 0x7f090009;

    public static final int AppIconView = 0x7f09000a;

    public static final int ButtonBuy = 0x7f09000d;

    public static final int ButtonCancel = 0x7f09000e;

    public static final int ButtonDarkBlueAppIcon = 0x7f09000f;

    public static final int ButtonDefaultAppIcon = 0x7f090010;

    public static final int ButtonOrangeAppIcon = 0x7f090011;

    public static final int CreateVoiceCodeButton = 0x7f090013;

    public static final int CreateVoiceCodeButtonLayout = 0x7f090014;

    public static final int DarkBlueButtonLayout = 0x7f090015;

    public static final int DefaultButtonLayout = 0x7f090016;

    public static final int DeletedButton = 0x7f090017;

    public static final int DeletedButtonLayout = 0x7f090018;

    public static final int DeletedView = 0x7f090019;

    public static final int DontHaveAccountTextView = 0x7f09001a;

    public static final int DownloadButton = 0x7f09001b;

    public static final int DownloadButtonLayout = 0x7f09001c;

    public static final int DownloadView = 0x7f09001d;

    public static final int EmailEditText = 0x7f09001e;

    public static final int EmailTextView = 0x7f09001f;

    public static final int EqualizerViewAffirmation = 0x7f090020;

    public static final int EqualizerViewVowel = 0x7f090021;

    public static final int ExitButton = 0x7f090022;

    public static final int ExitButtonLayout = 0x7f090023;

    public static final int ExitView = 0x7f090024;

    public static final int HamburgerScrollView = 0x7f090026;

    public static final int ImageViewLoop = 0x7f090027;

    public static final int ImageViewLoopOne = 0x7f090028;

    public static final int ImageViewNext = 0x7f090029;

    public static final int ImageViewPlayPause = 0x7f09002a;

    public static final int ImageViewPrevious = 0x7f09002b;

    public static final int LoginButton = 0x7f09002c;

    public static final int LoginButtonLayout = 0x7f09002d;

    public static final int LogoutButton = 0x7f09002e;

    public static final int LogoutButtonLayout = 0x7f09002f;

    public static final int LogoutView = 0x7f090030;

    public static final int OrangeButtonLayout = 0x7f090033;

    public static final int PlaybackButton = 0x7f090034;

    public static final int PlaybackButtonLayout = 0x7f090035;

    public static final int PurchaseButton = 0x7f090036;

    public static final int PurchaseButtonLayout = 0x7f090037;

    public static final int RecyclerViewPlaylist = 0x7f090038;

    public static final int SeekBarPlayer = 0x7f09003e;

    public static final int SupportButton = 0x7f09003f;

    public static final int SupportButtonLayout = 0x7f090040;

    public static final int SupportView = 0x7f090041;

    public static final int TextViewEmail = 0x7f090044;

    public static final int TextViewEndTime = 0x7f090045;

    public static final int TextViewMessageProgressHud = 0x7f090046;

    public static final int TextViewPhoneNumber = 0x7f090047;

    public static final int TextViewPopupDescription = 0x7f090048;

    public static final int TextViewPopupTitle = 0x7f090049;

    public static final int TextViewRegister = 0x7f09004a;

    public static final int TextViewStartTime = 0x7f09004b;

    public static final int TextViewTrackNumber = 0x7f09004c;

    public static final int ThreeDotMenuView = 0x7f09004d;

    public static final int ViewButtonOk = 0x7f09004e;

    public static final int VoiceCodesButton = 0x7f09004f;

    public static final int VoiceCodesButtonLayout = 0x7f090050;

    public static final int VoiceCodesView = 0x7f090051;

    public static final int VowelCodeButton = 0x7f090052;

    public static final int VowelCodeButtonLayout = 0x7f090053;

    public static final int VowelCodeView = 0x7f090054;

    public static final int VowelRecordAnimationView = 0x7f090055;

    public static final int VowelRecordButton = 0x7f090056;

    public static final int VowelRecordButtonLayout = 0x7f090057;

    public static final int VowelRecordView = 0x7f090058;

    public static final int buttonNone = 0x7f0900a3;

    public static final int buttonOk = 0x7f0900a4;

    public static final int buttonOm = 0x7f0900a5;

    public static final int buttonSurf = 0x7f0900a7;

    public static final int buttonWhales = 0x7f0900a8;

    public static final int button_Playback = 0x7f0900a9;

    public static final int button_Record = 0x7f0900aa;

    public static final int button_Upload = 0x7f0900ab;

    public static final int contentAffirmation = 0x7f0900c4;

    public static final int contentHamburger = 0x7f0900c5;

    public static final int contentLogin = 0x7f0900c6;

    public static final int contentMenu = 0x7f0900c7;

    public static final int contentPlayer = 0x7f0900c9;

    public static final int contentUpload = 0x7f0900ca;

    public static final int contentVowel = 0x7f0900cb;

    public static final int end = 0x7f0900f2;

    public static final int fab = 0x7f0900f9;

    public static final int imageViewAffirmationMic = 0x7f090119;

    public static final int imageViewBack = 0x7f09011a;

    public static final int imageViewNext = 0x7f09011b;

    public static final int imageViewPlayExample = 0x7f09011c;

    public static final int imageViewReplayPermissionInstruction = 0x7f09011d;

    public static final int imageViewVowelMic = 0x7f09011e;

    public static final int layoutButtonOk = 0x7f09012c;

    public static final int layoutPermissionsInstruction = 0x7f09012d;

    public static final int left = 0x7f09012e;

    public static final int left_menu = 0x7f090130;

    public static final int none = 0x7f090178;

    public static final int playlist_item_textview_voice_code_created_date = 0x7f09018d;

    public static final int playlist_item_textview_voice_code_title = 0x7f09018e;

    public static final int progressBar = 0x7f090191;

    public static final int pulseRing1 = 0x7f090194;

    public static final int pulseRing2 = 0x7f090195;

    public static final int pulseRingContainer = 0x7f090196;

    public static final int right = 0x7f09019b;

    public static final int right_menu = 0x7f09019e;

    public static final int start = 0x7f0901cf;

    public static final int textView2 = 0x7f0901f2;

    public static final int textView3 = 0x7f0901f3;

    public static final int textView4 = 0x7f0901f4;

    public static final int textView5 = 0x7f0901f5;

    public static final int textViewAffirmation = 0x7f0901f6;

    public static final int textViewAffirmationInstruction1 = 0x7f0901f7;

    public static final int textViewAffirmationInstruction2 = 0x7f0901f8;

    public static final int textViewAllowNowInstruction = 0x7f0901f9;

    public static final int textViewAppEmail = 0x7f0901fa;

    public static final int textViewAppSessionsRemaining = 0x7f0901fb;

    public static final int textViewAppVersion = 0x7f0901fc;

    public static final int textViewBack = 0x7f0901fd;

    public static final int textViewCloud = 0x7f0901fe;

    public static final int textViewNext = 0x7f0901ff;

    public static final int textViewPermissionInstruction = 0x7f090200;

    public static final int textViewPlayExample = 0x7f090201;

    public static final int textViewReplayPermissionInstruction = 0x7f090202;

    public static final int textViewSoundTherapy = 0x7f090203;

    public static final int textViewSubMessageProgressHud = 0x7f090204;

    public static final int textViewVowel = 0x7f090205;

    public static final int textViewVowelInstruction1 = 0x7f090206;

    public static final int textViewVowelInstruction2 = 0x7f090207;

    public static final int toolbar = 0x7f090216;

    public static final int videoViewPopupInstruction = 0x7f090227;

    public static final int view = 0x7f090228;

    public static final int view2 = 0x7f090229;

    public static final int viewDarkBlue = 0x7f09022a;

    public static final int viewDefault = 0x7f09022b;

    public static final int viewOrange = 0x7f09022c;

    public static final int viewOverlay = 0x7f09022d;

    public static final int viewReplayOverlay = 0x7f09022e;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_affirmation = 0x7f0c001c;

    public static final int activity_experiment = 0x7f0c001d;

    public static final int activity_hamburger = 0x7f0c001e;

    public static final int activity_login = 0x7f0c001f;

    public static final int activity_menu = 0x7f0c0020;

    public static final int activity_player = 0x7f0c0021;

    public static final int activity_support = 0x7f0c0022;

    public static final int activity_upload = 0x7f0c0023;

    public static final int activity_vowel = 0x7f0c0024;

    public static final int bottom_sheet_app_icon_list = 0x7f0c0025;

    public static final int bottom_sheet_out_of_sessions = 0x7f0c0026;

    public static final int content_affirmation = 0x7f0c0027;

    public static final int content_hamburger = 0x7f0c0028;

    public static final int content_login = 0x7f0c0029;

    public static final int content_menu = 0x7f0c002a;

    public static final int content_player = 0x7f0c002b;

    public static final int content_upload = 0x7f0c002c;

    public static final int content_vowel = 0x7f0c002d;

    public static final int item_playlist = 0x7f0c003e;

    public static final int item_swipe_playlist = 0x7f0c003f;

    public static final int ui_framework_popup_dialog = 0x7f0c0084;

    public static final int ui_framework_progress_hud = 0x7f0c0085;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0e0000;

    public static final int ic_launcher_round = 0x7f0e0001;
  }

  public static final class raw {
    private raw() {}

    public static final int helena_affirmation = 0x7f100000;

    public static final int helena_vowels = 0x7f100001;

    public static final int om = 0x7f100002;

    public static final int permission_instruction = 0x7f100003;

    public static final int permissions_instruction = 0x7f100004;

    public static final int recording = 0x7f100007;

    public static final int surf = 0x7f100005;

    public static final int whales = 0x7f100006;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f11001b;

    public static final int base_url = 0x7f11001d;

    public static final int certificate_hash = 0x7f110020;

    public static final int classic_designer = 0x7f110025;

    public static final int delete = 0x7f110027;

    public static final int domain = 0x7f110028;

    public static final int download_completed_progress = 0x7f110029;

    public static final int email = 0x7f11002a;

    public static final int first_fragment_label = 0x7f11002f;

    public static final int hello_first_fragment = 0x7f110030;

    public static final int hello_second_fragment = 0x7f110031;

    public static final int next = 0x7f11006e;

    public static final int previous = 0x7f110074;

    public static final int second_fragment_label = 0x7f110076;

    public static final int title_activity_affirmation = 0x7f110078;

    public static final int title_activity_login = 0x7f110079;

    public static final int title_activity_menu = 0x7f11007a;

    public static final int title_activity_player = 0x7f11007b;

    public static final int title_activity_upload = 0x7f11007c;

    public static final int title_activity_vowel = 0x7f11007d;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme = 0x7f120008;

    public static final int Theme_CloudSoundTherapy = 0x7f12019c;

    public static final int Theme_CloudSoundTherapy_AppBarOverlay = 0x7f12019d;

    public static final int Theme_CloudSoundTherapy_NoActionBar = 0x7f12019e;

    public static final int Theme_CloudSoundTherapy_PopupOverlay = 0x7f12019f;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] RingView = { 0x7f0104e0, 0x7f0104e1 };

    public static final int RingView_ringColor = 0;

    public static final int RingView_ringWidth = 1;

    public static final int[] SwipeLayout = { 0x7f0104e2, 0x7f0104e3, 0x7f0104e4 };

    public static final int SwipeLayout_autoClose = 0;

    public static final int SwipeLayout_designer = 1;

    public static final int SwipeLayout_preview = 2;

    public static final int[] SwipeMenuRecyclerView = { 0x7f0104e5 };

    public static final int SwipeMenuRecyclerView_enableTouchAlways = 0;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f140000;

    public static final int data_extraction_rules = 0x7f140001;

    public static final int network_security_config = 0x7f140002;
  }
}
