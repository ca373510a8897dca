package constants;

/**
 * Extra keys of the intent a status notification opens.
 */
public abstract class IntentKeys {
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String NOTIFICATION = "NOTIFICATION";
}
