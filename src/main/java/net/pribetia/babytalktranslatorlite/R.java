package net.pribetia.babytalktranslatorlite;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int gesture_color=0x7f040001;
        public static final int tc=0x7f040000;
    }
    public static final class dimen {
        public static final int gesture_thumbnail_inset=0x7f050000;
        public static final int gesture_thumbnail_size=0x7f050001;
    }
    public static final class drawable {
        public static final int baby_babbling=0x7f020000;
        public static final int baby_phone=0x7f020001;
        public static final int baby_phone_icon_72=0x7f020002;
        public static final int delete=0x7f020003;
        public static final int delete16=0x7f020004;
    }
    public static final class id {
        public static final int aboutButton=0x7f07002b;
        public static final int addButton=0x7f07000e;
        public static final int addGestureButton=0x7f070012;
        public static final int addbutton=0x7f070009;
        public static final int listenButton=0x7f070029;
        public static final int bttWebsiteLink=0x7f070001;
        public static final int cancelButton=0x7f070017;
        public static final int category=0x7f07001a;
        public static final int confirmGesturesCheckBox=0x7f070010;
        public static final int delete=0x7f07000b;
        public static final int donateButton=0x7f070000;
        public static final int done=0x7f070004;
        public static final int enabledCheckbox=0x7f070018;
        public static final int gestureBuilderButton=0x7f070013;
        public static final int gestureOverlayView=0x7f070015;
        public static final int gesturePicture=0x7f070019;
        public static final int gestureRadio=0x7f070022;
        public static final int gestureTutorialLink=0x7f070023;
        public static final int gesture_name=0x7f070002;
        public static final int gestures_overlay=0x7f070003;
        public static final int homeButton=0x7f070028;
        public static final int icon=0x7f070014;
        public static final int image=0x7f07001d;
        public static final int intro_image=0x7f070016;
        public static final int label=0x7f07000c;
        public static final int left_text=0x7f070006;
        public static final int list_item=0x7f070008;
        public static final int listenCheckbox=0x7f07001f;
        public static final int name=0x7f07000d;
        public static final int packageManagerButton=0x7f070025;
        public static final int packageName=0x7f07000a;
        public static final int playButton=0x7f070026;
        public static final int randomRadio=0x7f070020;
        public static final int randomSelectPackagesButton=0x7f070021;
        public static final int recognizedGestures=0x7f070011;
        public static final int reloadButton=0x7f07000f;
        public static final int right_text=0x7f070007;
        public static final int saveButton=0x7f070027;
        public static final int savedSoundsButton=0x7f07002a;
        public static final int screen=0x7f070005;
        public static final int setUpGesturesButton=0x7f070024;
        public static final int text=0x7f07001e;
        public static final int translationPicture=0x7f07001c;
        public static final int translationText=0x7f07001b;
    }
    public static final class layout {
        public static final int about_activity=0x7f030000;
        public static final int create_gesture=0x7f030001;
        public static final int custom_title_1=0x7f030002;
        public static final int custompackagemanager=0x7f030003;
        public static final int custompackagerow=0x7f030004;
        public static final int dialog_rename=0x7f030005;
        public static final int downloadedpackagemanager=0x7f030006;
        public static final int downloadedpackagerow=0x7f030007;
        public static final int gesture_select_activity=0x7f030008;
        public static final int gestures_item=0x7f030009;
        public static final int gestures_list=0x7f03000a;
        public static final int gesturesetup=0x7f03000b;
        public static final int icon_list_row=0x7f03000c;
        public static final int listener=0x7f03000d;
        public static final int packageenable=0x7f03000e;
        public static final int packagemanager=0x7f03000f;
        public static final int packageselect=0x7f030010;
        public static final int recognized_gesture=0x7f030011;
        public static final int saved_sound_row=0x7f030012;
        public static final int saved_sounds_activity=0x7f030013;
        public static final int settings=0x7f030014;
        public static final int translationrow=0x7f030015;
        public static final int translationsmanager=0x7f030016;
        public static final int translator=0x7f030017;
        public static final int welcomescreen=0x7f030018;
    }
    public static final class string {
        public static final int ACTION_LISTEN=0x7f060016;
        public static final int ACTION_TRANSLATE=0x7f060017;
        public static final int CREATE_GESTURE_MAPPING=0x7f06000d;
        public static final int CREATE_PACKAGE=0x7f060004;
        public static final int CREATE_SAVED_SOUND=0x7f060010;
        public static final int CREATE_TRANSLATION=0x7f06000b;
        public static final int DELETE_GESTURE_MAPPING=0x7f06000e;
        public static final int DELETE_PACKAGE=0x7f060006;
        public static final int DELETE_SAVED_SOUND=0x7f060011;
        public static final int DELETE_TRANSLATION=0x7f060008;
        public static final int GET_DOWNLOADED_TRANSLATIONS=0x7f060013;
        public static final int GET_GESTURE_MAPPING=0x7f06000c;
        public static final int GET_MOST_RECENTLY_INSERTED_CUSTOM_PACKAGE_ID=0x7f060005;
        public static final int GET_PACKAGES=0x7f060001;
        public static final int GET_PACKAGE_BY_ID=0x7f060002;
        public static final int GET_RANDOM_TRANSLATION=0x7f060000;
        public static final int GET_SAVED_SOUNDS=0x7f06000f;
        public static final int GET_TRANSLATIONS_FOR_PACKAGE=0x7f060007;
        public static final int GET_TRANSLATION_BY_ID=0x7f060009;
        public static final int GET_TRANSLATION_BY_PUBLIC_ID=0x7f060014;
        public static final int UPDATE_PACKAGE=0x7f060003;
        public static final int UPDATE_SAVED_SOUND=0x7f060012;
        public static final int UPDATE_TRANSLATION=0x7f06000a;
        public static final int app_name=0x7f060015;
        public static final int bttAppWeight=0x7f06001b;
        public static final int bttWebsiteHtmlLink=0x7f06001a;
        public static final int button_add=0x7f06001d;
        public static final int button_discard=0x7f06001f;
        public static final int button_done=0x7f060020;
        public static final int button_reload=0x7f06001e;
        public static final int cancel_action=0x7f060025;
        public static final int donateHtmlLink=0x7f060019;
        public static final int error_missing_name=0x7f060022;
        public static final int gestureTutorialHtmlLink=0x7f060018;
        public static final int gestures_activity=0x7f060028;
        public static final int gestures_delete=0x7f06002a;
        public static final int gestures_delete_success=0x7f06002b;
        public static final int gestures_empty=0x7f060027;
        public static final int gestures_error_loading=0x7f06002e;
        public static final int gestures_loading=0x7f060026;
        public static final int gestures_rename=0x7f060029;
        public static final int gestures_rename_label=0x7f06002d;
        public static final int gestures_rename_title=0x7f06002c;
        public static final int packageName=0x7f06001c;
        public static final int prompt_gesture_name=0x7f060021;
        public static final int rename_action=0x7f060024;
        public static final int save_success=0x7f060023;
    }
}
