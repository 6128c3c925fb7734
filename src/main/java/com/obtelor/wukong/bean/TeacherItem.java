package com.obtelor.wukong.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A row of the teacher list: viewType 0 a teacher, 1 the header.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TeacherItem {
    private int viewType;
}
