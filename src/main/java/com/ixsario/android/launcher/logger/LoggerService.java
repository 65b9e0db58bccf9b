package com.ixsario.android.launcher.logger;

import com.talrafen.core.jpa.EntityUtil;

/**
 * Keeps the launcher's usage records in its database.
 */
public class LoggerService {

	public static void insert(ApplicationUsage record) {
		EntityUtil.persist(record);
	}
}
