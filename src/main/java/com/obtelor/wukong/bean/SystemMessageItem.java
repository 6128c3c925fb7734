package com.obtelor.wukong.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A row of the system message list: viewType 1 a system message, 2 a push message.
 */
@Data
@NoArgsConstructor
public class SystemMessageItem {
    private int viewType;
}
