/*
 * Paged reply of scan records. The list holds one page of ScanRecordEntity, and the total
 * inherited from ListBean counts every row, so the two can differ.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.ScanRecordEntity;
import java.util.ArrayList;

public class ScanRecordListBean extends ListBean {

	private static final long serialVersionUID = -5426809760379210548L;

	private Result result;
	private ArrayList<ScanRecordEntity> scanRecords;

	public Result getResult() {
		return result;
	}

	public ArrayList<ScanRecordEntity> getScanRecords() {
		return scanRecords;
	}
}
