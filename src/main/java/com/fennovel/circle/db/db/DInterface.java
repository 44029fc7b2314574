/*
 * Callback interfaces for database work: insert, delete and update report success as a boolean,
 * while the two queries return a typed list or a single typed object.
 */
package com.fennovel.circle.db.db;

import java.util.List;

public interface DInterface {

	interface OnIsertInterface<T>{
		void onIsertInterface(boolean isOk);
	}

	interface OnDeleteInterface<T>{
		void onDeleteInterface(boolean isOk);
	}

	interface  OnUpdateInterface<T>{
		void onUpdateInterface(boolean isOk);
	}

	interface OnQueryAllInterface<T>{
		void onQueryAllBatchInterface(List<T> list);
	}
	interface OnQuerySingleInterface<T>{
		void onQuerySingleInterface(T t);
	}

}
