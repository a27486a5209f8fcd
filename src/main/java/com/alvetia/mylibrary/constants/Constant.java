/*
 * Shared constants for the app: key strings, service base addresses, a few mutable counters, and a
 * lazily created instance. Several addresses are read from JVM system properties once, when the
 * class initialises, and fall back to built-in defaults. Changing a property after that point has
 * no effect on the stored values.
 */
package com.alvetia.mylibrary.constants;

public class Constant {

    public static final String Areacode = "Areacode";
    public static final int STATUS_FORCE_KILLED = -1;
    public static final String STATE = "state";
    public static final String ROLE_ID = "role_id";
    public static final String QUERY_HISTORY = "home_query_history";
    public static final String application_id = "application_id";
    /**
     * Both names hold the identical key string, so either one addresses the same entry.
     */
    public static final String if_all_ONUP_TWO = "if_all";
    public static final String if_all_ONUP_ONE = "if_all";
    public static final String IF_GS = "if_gs";
    public static final String IF_TUIHUI = "tuihui";
    /**
     * Not final, so any code can reassign these key strings at runtime.
     */
    public static String SAVE_PINMU = "save_pinmu";
    public static String PINMU_LIST = "pinmu_list";
    public static int max_other_baofei=0;//最多补分给的金额是多少
    /**
     * Mutable statics that start at 0 and are shared by every user of the class in the process.
     */
    public static int max_other = 0;
    public static int max_other1 = 0;
    public static int flag = 0;
    public static String DETAILS_ADDRESS = "details_address";
    public static String buyMachineact = "buyMachineact";
    public static String buyMachineact_two = "buyMachineact_two";
    public static String purchase_informationact = "purchase_informationact";
    public static String purchase_informationact_two = "purchase_informationact_two";
    public static String ON_UP_two = "on_up_two";
    public static String ON_UP = "on_up";
    public static final int STATUS_ONLINE = 2;
    public static String HUISHOU = "huishou";
    public static final String SUBSIDY_TYPE = "subsidy_type";
    /**
     * The private constructor leaves getInstance as the only way to obtain an object from outside
     * the class.
     */
    private Constant() {}
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static Constant getInstance() {
        if (instance == null) {
            instance = new Constant();
        }
        return instance;
    }
    /**
     * The default applies only when the "baseUrl" property is absent at class initialisation.
     */
    public static final String baseUrl = System.getProperty("baseUrl", "http://203.0.113.10:8680/butieapp/");
    public static final String nongjibangUrl = "http://api.agri-board.example:7080/";

    public static final String basicUrl = "http://iot-app.sample-iot.example/";
    public static final String bangBasicUrl = System.getProperty("bangBasicUrl", "http://api.farm-portal.example/");
    public static final String change_registerUrl = System.getProperty("change_registerUrl", "http://my.farm-portal.example/member/api/detail?terminal=21");
    public static final String photoUpLoadUrl = System.getProperty("photoUpLoadUrl", "http://img.farm-portal.example/upload.php");
    /**
     * Reads the same "baseUrl" property with the same default, so it always equals baseUrl.
     */
    public static final String butie_subsidy = System.getProperty("baseUrl", "http://203.0.113.10:8680/butieapp/");
    public static final String JSON = "json";
    public static final String LOGIN_MESSAGE = "login_message";
    public static final String LOGIN_USER_KEY = "user_key";
    public static final String IDSHI = "";
    public static final String IDSXIANG = "";
    public static final String IDSXIAN = "";
    public static final String shi = "shi";
    public static final String xiang = "xian";
    public static final String xian = "xian";
    public static final String sheng = "sheng";
    /**
     * Starts null, so the first getInstance call is what creates the object.
     */
    private static Constant instance = null;
}
