/*
 * Server reply envelope: BaseObserver treats code 0 as success, message explains a failure, and
 * data is the payload.
 */
package com.telmevel.tools.model.response;

import lombok.Data;

@Data
public class BaseResp<T> {
    private Integer code;
    private String message;
    private T data;
}
