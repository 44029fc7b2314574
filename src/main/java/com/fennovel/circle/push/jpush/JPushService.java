/*
 * Declares no members, so every behavior is inherited from JCommonService.
 */
package com.fennovel.circle.push.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
