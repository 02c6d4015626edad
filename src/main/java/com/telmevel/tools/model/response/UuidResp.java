/*
 * Reply payload that carries a uuid from the server.
 */
package com.telmevel.tools.model.response;

import lombok.Data;

@Data
public class UuidResp {
    private String uuid;
}
