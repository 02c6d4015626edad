/*
 * A notification to post. NotificationUtil also uses its timestamp as the notification id.
 */
package com.telmevel.tools.model.notification;

import lombok.Data;

@Data
public class NotificationItem {
    private Long timestamp;
    private String title;
    private String content;
}
