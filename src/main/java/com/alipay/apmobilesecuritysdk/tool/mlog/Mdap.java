/*
 * Reports security-SDK behaviour events through one shared MdapService instance held in a static
 * field. Each public log method picks a BehaviorType and an ordered list of string arguments, then
 * funnels into sendBehavior or sendBehaviorWithMap, which reads the behaviour name and log level
 * from the type and calls report. A boolean showCount decides whether the event is tagged with the
 * "securityedgefeature" log group. Most entry points are static synchronized, so they serialize on
 * the class lock, and wrap the send in a catch of Throwable so a reporting failure does not reach
 * the caller; the generic helpers such as logBehavior, logSecurityBehavior and logSampledBehavior
 * do not catch.
 */
package com.alipay.apmobilesecuritysdk.tool.mlog;

import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.mdap.MdapService;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class Mdap {

	/**
	 * Fetched once when the class loads and shared by every report call; sendBehaviorWithMap is
	 * the only place it is used.
	 */
	private final static MdapService mdapService = MdapService.getInstance();

	/**
	 * The catch matters here because reportUtdid has no handler of its own, so anything thrown by
	 * StringTool or report is swallowed at this level.
	 */
	public synchronized static void logUtdid(String utdid) {

		try {
			reportUtdid(utdid);
		} catch (Throwable e) {

		}
	}

	public static void logScErrors(String timeStamp, String cmd){
		try {
			sendBehavior(BehaviorType.UC_SC_ERRORS, false, timeStamp, cmd, null);
		} catch (Throwable e) {
		}
	}
	
 	public synchronized static void logApdidLocal(String useFul, String ua) {
		try {
			// The event is sent only when ua is blank, so the flag that reaches sendBehavior is
			// always "N"; a non-blank ua returns before anything is reported.
			String usefulFlag = StringTool.isNotBlank(ua) ? "Y" : "N";
			if (usefulFlag.equals("Y")) {
				return;
			}
			sendBehavior(BehaviorType.UC_APDID_LOCAL, false, useFul,
					"", usefulFlag);
		} catch (Throwable e) {

		}
	}

	public synchronized static void logLocalDevicesFeatures(String devicesFeatures) {
		MLog.debug("mdap", BehaviorType.UC_LOCAL_DEVICES_FEATURES + " : " + devicesFeatures);
		long timeStamp = System.currentTimeMillis();

		try {
			// Like the other timestamped methods, this sends a fixed label, the current time in
			// milliseconds as a decimal string, and then the payload, in that argument order.
			sendBehavior(BehaviorType.UC_LOCAL_DEVICES_FEATURES, true, "info",
					String.valueOf(timeStamp), devicesFeatures);
		} catch (Throwable e) {

		}
	}

	public synchronized static void logEdgeModelBuried(String clickModel) {
		MLog.debug("mdap", BehaviorType.UC_EDGE_MODEL_BURIED + " : " + clickModel);
		long timeStamp = System.currentTimeMillis();

		try {
			sendBehavior(BehaviorType.UC_EDGE_MODEL_BURIED, false, "info",
					String.valueOf(timeStamp), clickModel);
		} catch (Throwable e) {

		}
	}

	public synchronized static void logEdgeScanData(String scanData) {
		MLog.debug("mdap", BehaviorType.UC_EDGE_SCAN_DATA + " : " + scanData);

		try {
			sendBehavior(BehaviorType.UC_EDGE_SCAN_DATA, false, scanData);
		} catch (Throwable e) {

		}
	}

	public synchronized static void logEdgeRpclrkeyData(String rpclrkeyData) {
		// Blank or null payloads are dropped before the debug line and the report, so no empty
		// event is sent.
		if (StringTool.isBlank(rpclrkeyData))
			return;
		MLog.debug("mdap", BehaviorType.UC_EDGE_RPCLRKEY_DATA + " : Info " + rpclrkeyData);
		long timeStamp = System.currentTimeMillis();
		try {
			sendBehavior(BehaviorType.UC_EDGE_RPCLRKEY_DATA, true, "Info",
					String.valueOf(timeStamp), rpclrkeyData);
		} catch (Throwable e) {

		}
	}

	public synchronized static void logEdgeTransferData(String TransferData) {
		if (StringTool.isBlank(TransferData))
			return;
		MLog.debug("mdap", BehaviorType.UC_EDGE_TRANSFER_DATA + " : Info " + TransferData);
		long timeStamp = System.currentTimeMillis();
		try {
			sendBehavior(BehaviorType.UC_EDGE_TRANSFER_DATA, true, "Info",
					String.valueOf(timeStamp), TransferData);
		} catch (Throwable e) {

		}
	}

	public synchronized static void logEdgeFeatureFullData(String FeatureFullData) {
		if (StringTool.isBlank(FeatureFullData))
			return;

		MLog.debug("mdap", BehaviorType.UC_EDGE_FEATUREFULL_DATA + " : Info " + FeatureFullData);
		long timeStamp = System.currentTimeMillis();
		try {
			sendBehavior(BehaviorType.UC_EDGE_FEATUREFULL_DATA, true, "Info",
					String.valueOf(timeStamp), FeatureFullData);
		} catch (Throwable e) {

		}
	}
	
	/**
	 * Classifies the value and reports one UC_UTK_* event; it has no catch, so it relies on
	 * logUtdid to absorb failures.
	 */
	private static void reportUtdid(String utdid){
		BehaviorType behaviorType = null;
		String behaviorData = null;
		// The printability test runs first, so a non-printable value is reported as
		// UC_UTK_NOTPRINT even if its length would match one of the cases below.
		if (utdid != null && !StringTool.isPrintable(utdid)) {
			behaviorType = BehaviorType.UC_UTK_NOTPRINT;
		} else {
			// A 24-character value is reported as UC_UTK_24_ZEROS when it equals the 24-zero
			// literal, and as UC_UTK_UTDID otherwise.
			if (utdid != null && utdid.length() == 24
					&& "000000000000000000000000".equals(utdid)) {
				behaviorType = BehaviorType.UC_UTK_24_ZEROS;
			} else if (utdid != null && utdid.length() == 24) {
				behaviorType = BehaviorType.UC_UTK_UTDID;
			} else if (utdid != null && utdid.length() == 32) {
				// A 32-character printable value is the one case that sends nothing at all.
				return;
			} else {
				// Null also lands here, because every branch above requires a non-null value;
				// behaviorData then stays null and is sent as a single null argument.
				behaviorType = BehaviorType.UC_UTK_ILLEGAL;
				behaviorData = utdid;
			}
		}
		sendBehavior(behaviorType, false, behaviorData);
	}

	public synchronized static void logEdgeLogicModel(String logicModel) {
		MLog.debug("mdap", BehaviorType.UC_EDGE_LOGIC_MODEL + " : logicModel " + logicModel);
		long timeStamp = System.currentTimeMillis();
		try {
			sendBehavior(BehaviorType.UC_EDGE_LOGIC_MODEL, false, "logicModel",
					String.valueOf(timeStamp), logicModel);
		} catch (Throwable e) {

		}
	}

	/**
	 * Uses the same length and printability checks as reportUtdid, but maps them to a state string
	 * sent as the second argument under UC_APDID_LOCAL, with the ua flag as the third.
	 */
	public synchronized static void logUtkApdid(String useFul, String ua, String utk) {
		final BehaviorType type = BehaviorType.UC_APDID_LOCAL;
		try {
			String usefulFlag = StringTool.isNotBlank(ua) ? "Y" : "N";

			String utkState = "";
			if (utk != null && !StringTool.isPrintable(utk)) {
				utkState = "utk_notprint";
			} else {
				if (utk != null && utk.length() == 24
						&& "000000000000000000000000".equals(utk)) {
					utkState = "utk_24_zeros";
				} else if (utk != null && utk.length() == 24) {
					utkState = "utk_utdid";
				} else if (utk != null && utk.length() == 32) {
					// For a 32-character utk the event is skipped when ua is present; without ua
					// it is reported as "utk_illegal", the same state given to null and other
					// lengths.
					if (usefulFlag.equals("Y")) {
						return;
					}
					utkState = "utk_illegal";
				} else {
					utkState = "utk_illegal";
				}
			}

			sendBehavior(type, false, useFul,
					utkState, usefulFlag);
		} catch (Throwable e) {

		}
	} 
	
	public synchronized static void logEdgeInjectList(String apdInjList, String usefulFlag) {
		try {
			sendBehavior(BehaviorType.UC_EDGE_INJECT_LIST, false, apdInjList, usefulFlag, null);
		} catch (Throwable e) {}

	}

	public synchronized static void logKeyStoreData(String data, String platForm) {
		if (StringTool.isBlank(data))
			return;

		MLog.debug("mdap", BehaviorType.UC_KEY_STORE_DATA + " : Info " + data
				+ " apdid " + platForm);
 
		try {
			// platForm goes in the second slot and the data last, the reverse of the order used in
			// the debug line above.
			sendBehavior(BehaviorType.UC_KEY_STORE_DATA, true, "Info", platForm, data);
		} catch (Throwable e) {
		}

	}
	
	public synchronized static void logEdgeLocApps(String apdLocaApplist,String usefulFlag) {
		try {
			sendBehavior(BehaviorType.UC_EDGE_LOC_APPS, false, apdLocaApplist,usefulFlag, null);
		} catch (Throwable e) {}

	} 	
	
	public synchronized static void logEdgeSafeStore(String otp, String bizType,
			String errcode) {

		// the one-time password itself is kept out of the log
		MLog.debug("mdap", BehaviorType.UC_EDGE_SAFE_STORE + " : otp ***"
				+ " bizType " + bizType + " errCode " + errcode);
		try {
			// The otp value is still passed to report as the first argument; only the debug line
			// hides it.
			sendBehavior(BehaviorType.UC_EDGE_SAFE_STORE, false, otp, bizType,
					errcode);
		} catch (Throwable e) {
		}

	}

	public synchronized static void logEdgeNewFeatures(String newFeatures) {

		MLog.debug("mdap", BehaviorType.UC_EDGE_NEW_FEATURES + " : newFeatures" + newFeatures);
		long timeStamp = System.currentTimeMillis();

		try {
			sendBehavior(BehaviorType.UC_EDGE_NEW_FEATURES, true,
					"EdgeNewFeatures", String.valueOf(timeStamp), newFeatures);
		} catch (Throwable e) {
		}

	}

	public synchronized static void logDynamicTimerDetect(String errCode, String tem, String dev) {
		try {
			// Goes through logSecurityBehavior, so the event is sent with the
			// "securityedgefeature" group.
			logSecurityBehavior(BehaviorType.UC_DYNAMIC_TIMER_DETECT, errCode, tem, dev);
		} catch (Throwable e) {}
	}
	
	public synchronized static void logEdgeResourceUpdate(String dkId, int errCode) {
		try {
			sendBehavior(BehaviorType.UC_EDGE_RESOURCE_UPDATE, false, dkId, String.valueOf(errCode), null);
		} catch (Throwable e) {}
	}

	public synchronized static void logScpEventFrameworkResult(String event, String cmd,
			String scpData) {
		try {
			sendBehavior(BehaviorType.UC_SCP_EVENT_FRAMEWORK_RESULT, true, event, cmd, scpData);
		} catch (Throwable e) {}
	}
	
	public synchronized static void logOneKeyStopResult(String stoppedApps, String notStopApps, String stoppedTaskId) {
		try {
			logSecurityBehavior(BehaviorType.UC_ONE_KEY_STOP_RESULT, stoppedApps, notStopApps, stoppedTaskId);
		} catch (Throwable e) {}
	}
	
	public synchronized static void logDeviceColorInfo(String dev, String tem, String time, Map<String, String> map) {
		try {
			// The map is passed as the extra parameters, and dev, tem and time become the ordered
			// arguments.
			logBehaviorWithMap(BehaviorType.UC_DEVICE_COLOR_INFO, map, dev, tem, time);
		} catch (Throwable t) {}
	}

	/**
	 * Unlike its neighbours this method is not synchronized, so it can run at the same time as the
	 * locked methods.
	 */
	public static void logRdsTtmInfo(String tid, String devices, String otherInfo, Map<String, String> map) {
		try {
			logBehaviorWithMap(BehaviorType.RDS_TTM_INFO, map, tid, devices, otherInfo);
		} catch (Throwable t) {}
	}
	
	public static void logScWarns(String time, String cmd){
		try {
			sendBehavior(BehaviorType.UC_SC_WARNS, false, time, cmd, null);
		} catch (Throwable e) {
		}
	}
	
	/**
	 * None of these three one-argument helpers catches exceptions, so a failure in report
	 * propagates to their caller.
	 */
	public static void reportEvent(String event) {
		logSecurityBehavior(BehaviorType.UC_EDGE_SAFE_STORE, event);
	}

	public static void logEdgeRiskData(String data) {
		logSecurityBehavior(BehaviorType.UC_EDGE_ASK_RISK, data);
	}

	public static void logEvent(String event) {
		logSecurityBehavior(BehaviorType.UC_LOCAL_DEVICES_FEATURES, event);
	}

	/**
	 * Always sets showCount to true, unlike logBehavior, which sends the same arguments with
	 * showCount false.
	 */
	public static void logSecurityBehavior(BehaviorType behaviorType, String... args) {
		sendBehavior(behaviorType, true, args);
	}

	public synchronized static void logEdgeInitOk(String errorCode, long costTime,
			long version, int errDetail) {
		final BehaviorType type = BehaviorType.UC_EDGE_INIT_OK;
		// Logged before the try block, so this debug line is written even when building or sending
		// the event fails.
		MLog.debug("mdap", type + " : errorCode = " + errorCode
				+ ", costTime = " + costTime + ", versionCode = " + version);
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("errDetail", String.valueOf(errDetail));
			// String.valueOf on a null errorCode produces the text "null", so this argument is
			// never absent.
			sendBehaviorWithMap(type, false, map, String.valueOf(errorCode), String.valueOf(costTime),
					String.valueOf(version));
		} catch (Throwable e) {
		}

	}

	public synchronized static void logEdgeInitFail(boolean success,
			boolean fInit) {
		try {
			sendBehavior(BehaviorType.UC_EDGE_INIT_FAIL, false, success ? "Y" : "N",
					fInit ? "Y" : "N", null);
		} catch (Throwable e) {
		}

	}
	
	public static synchronized void logSoftTeeMonitor(final String argA, final String argB, Map<String, String> extra, double samplerate) {
		try {
			logSampledBehavior(BehaviorType.UC_SOFT_TEE_MONITOR, samplerate, extra, argA, argB);
		} catch (Throwable e) {}
	}

	public synchronized static void logEdgeAskRisk(String errorCode, long startTime,
			long costTime, String str_sealedData, String ua,
			String stgyVer, int errDetail) {
		final BehaviorType type = BehaviorType.UC_EDGE_ASK_RISK;
		MLog.debug("mdap", type + " : ua = " + ua + ", errorCode = " + errorCode
				+ ", costTime = " + costTime);

		// Only the exact switch value "1" enables the report; a null switch or any other value
		// returns here, after the debug line has already been written.
		String riskMdapSwitch = GlobalConfig.getSwitch("edge_risk_mdap_switch");
		if (!"1".equals(riskMdapSwitch)){
			return;
		}

		try {
			Map<String, String> map = new HashMap<String, String>();
			// Null ua, stgyVer or sealedData are put into the HashMap as-is, because HashMap
			// accepts null values.
			map.put("ua", ua);
			map.put("stgyVer", stgyVer);
			map.put("sealedData", str_sealedData);
			map.put("errDetail", String.valueOf(errDetail));

			sendBehaviorWithMap(type, false, map, String.valueOf(errorCode), String.valueOf(startTime),
					String.valueOf(costTime));
		} catch (Throwable e) {
		}

	}

	public synchronized static void logEdgeSyncUpdateData(String data, int errCode) {
		if (StringTool.isBlank(data))
			return;

		MLog.debug("mdap", BehaviorType.UC_EDGE_SYNC_UPDATE_DATA + " : Info " + data
				+ " errCode " + errCode);

		try {
			// Concatenating with an empty string turns the int errCode into its decimal text, for
			// example 7 becomes "7".
			sendBehavior(BehaviorType.UC_EDGE_SYNC_UPDATE_DATA, true, "Info", ""+errCode,
					data);
		} catch (Throwable e) {
		}

	}
	
	public static synchronized void logScpEventFrameworkSampled(double samplerate, String event, String cmd,
			String scpData, Map<String, String> map) {
		try {
			// The same event type as logScpEventFrameworkResult, but sent only for a random
			// fraction of calls and with an extra map.
			logSampledBehavior(BehaviorType.UC_SCP_EVENT_FRAMEWORK_RESULT, samplerate, map, event, cmd, scpData);
		} catch (Throwable e) {}
	}

	public static synchronized void logDynamicDetectResult(String arg0, String arg1, String arg2, Map extraInfos) {
		try {
			logBehaviorWithMap(BehaviorType.UC_DYNAMIC_DETECT_RESULT, extraInfos, arg0, arg1, arg2);
		} catch (Throwable e) {}
	}
	
	// samplerate is a percentage
	public static void logSampledBehavior(BehaviorType behaviorType, double samplerate, Map<String, String> extras, String... args) {
		// Math.random() returns a value in [0, 1), so a samplerate of 5 sends about 5% of calls,
		// 100 or more sends every call, and 0 or less sends none.
		if (Math.random() < (samplerate / 100.0))
			sendBehaviorWithMap(behaviorType, true, extras, args);
	}
	
	public static void logBehavior(BehaviorType behaviorType, String...args) {
		sendBehavior(behaviorType, false, args);
	}
	
	public static void logBehaviorWithMap(BehaviorType behaviorType, Map<String, String> extras, String...args) {
		sendBehaviorWithMap(behaviorType, true, extras, args);
	}

	private static void sendBehavior(BehaviorType type, boolean showCount, String... params) {

		// A null map is passed, so events sent through here carry only the ordered arguments.
		sendBehaviorWithMap(type, showCount, null, params);

	}

	private static void sendBehaviorWithMap(BehaviorType type,
			boolean showCount, Map<String, String> params, String... args) {
		// A null type is ignored without any report or exception, which also covers a null type
		// passed into logContentDetectRule.
		if (type == null) {
			return;
		}
		String behaviorName = type.getBehaviorName();
		String logLevel = type.getLogLevel();
		// The log group depends only on showCount; the callers choose it per event type.
		String logGroup = showCount ? "securityedgefeature" : null;
		String userCaseID = "";
		mdapService.report(userCaseID, behaviorName, logLevel, logGroup,
				params, args);
	}

	public static synchronized void logContentDetectRule(BehaviorType type, String result) {
		if (StringTool.isBlank(result))
			return;
		try {
			// The caller chooses the behaviour type here, unlike the other methods, which fix it.
			sendBehavior(type, true, "Info", result);
		} catch (Throwable e) {
			MLog.debug("content","Behavor UC_EDGE_CONTENT_DETECT_RULE_RESULT error");
		}
	}
	
	public static synchronized void logDtxErrorCode(int bindCode ,int errCode){
		try {
			sendBehavior(BehaviorType.UC_DTX_ERROR_CODE, true, "Info", String.valueOf(bindCode),String.valueOf(errCode));
		}catch (Throwable e){
			MLog.debug("content", "Behavor UC_DTX_ERROR_CODE error");
		}
	}

	public static synchronized void logCcError(int errcode){
		try{
			// The current Android process id is added as the third argument so that errors can be
			// told apart by process.
			int pid = android.os.Process.myPid();
			sendBehavior(BehaviorType.UC_CC_ERROR, true, "Info", String.valueOf(errcode), String.valueOf(pid));
		}catch (Throwable e){
			MLog.debug("content", "Behavor UC_CC_ERROR error");
		}
	}

	public static void logDjyDynamicDetecting(String apdid, String utdid, String logmeta, int error, Map<String, String> extra) {
		try{
			// 为了避免数据为空，置为-
			if (!StringTool.isNotBlank(apdid)) apdid = "-";
			// A blank or null apdid, utdid or logmeta is replaced by "-", so every argument slot
			// is filled.
			if (!StringTool.isNotBlank(utdid)) utdid = "-";
			if (!StringTool.isNotBlank(logmeta)) logmeta = "-";
			
			if (null == extra) {
				// A fresh map is made only when none is given; otherwise the "error" entry is
				// written into the caller's own map.
				extra = new HashMap<String, String>();
			}
			extra.put("error", String.valueOf(error));
			
			logBehaviorWithMap(BehaviorType.UC_EDGE_DJY_DYNAMIC_DETECTING, extra, apdid, utdid, logmeta);
		}catch(Throwable e){
		}
	}
}
