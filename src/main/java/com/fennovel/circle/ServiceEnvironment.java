/*
 * Source-retained annotation holding string constants naming four service environments: release,
 * test, second test and trial run.
 */
package com.fennovel.circle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ServiceEnvironment {
    String RELEASE_ENVIRONMENT = "release_environment";     //正式环境
    String TEST_ENVIRONMENT = "test_environment";           //测试环境
    String TEST_ENVIRONMENT1 = "test_environment1";         //测试环境1
    String TRIALRUN_ENVIRONMENT = "trialrun_environment";   //试运环境
}
