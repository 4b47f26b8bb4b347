/*
 * Stand-in for the camera's native SDK library (libhcnetsdk.so), not the vendor's:
 * there is no camera behind it. It keeps the logins, alarm channels and downloads
 * that the service opens, with the C types of the calls in HCNetSDK.java.
 * Build: gcc -shared -fPIC -o stubs/libhcnetsdk.so stubs/hcnetsdk.c
 */
#include <stdio.h>
#include <string.h>
#include <time.h>

#define MAX_USERS 16
#define ERROR_LOGIN 1
#define ERROR_HANDLE 2
#define ERROR_COMMAND 3
#define ERROR_FILE 4
#define ALARM_COMMAND 0x4000

typedef struct { char sDeviceIP[128]; } ALARMER;
typedef struct { char sDVRName[32]; char sSerialNumber[48]; } DEVICECFG_V40;
typedef struct { unsigned int dwYear, dwMonth, dwDay, dwHour, dwMinute, dwSecond; } DVR_TIME;
typedef struct {
	unsigned int dwChannel;
	DVR_TIME struStartTime, struStopTime;
	unsigned char byDrawFrame, byStreamType;
} PLAYCOND;
typedef int (*MSGCallBack_V31)(long lCommand, ALARMER *pAlarmer, char *pAlarmInfo, unsigned int dwBufLen, void *pUser);

static char ips[MAX_USERS][128];	/* the ip of each logged-in user id, "" when free */
static int alarms[MAX_USERS];		/* alarm channel open, by handle (= user id) */
static int downloads[MAX_USERS];	/* download running, by handle (= user id) */
static long started[MAX_USERS];	/* when each download started, in ms */
static MSGCallBack_V31 callback;
static void *callbackUser;
static int lastError;

static int fail(int error) { lastError = error; return 0; }
static int user(long id) { return id >= 0 && id < MAX_USERS && ips[id][0] ? 1 : fail(ERROR_HANDLE); }
static int open_handle(int *table, long handle) { return handle >= 0 && handle < MAX_USERS && table[handle] ? 1 : fail(ERROR_HANDLE); }

static long now_ms(void)
{
	struct timespec t;
	clock_gettime(CLOCK_MONOTONIC, &t);
	return t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

int NET_DVR_Init(void) { return 1; }
int NET_DVR_GetLastError(void) { return lastError; }

int NET_DVR_Cleanup(void)
{
	memset(ips, 0, sizeof ips);
	memset(alarms, 0, sizeof alarms);
	memset(downloads, 0, sizeof downloads);
	return 1;
}

long NET_DVR_Login_V30(const char *ip, unsigned short port, const char *name, const char *password, void *info)
{
	long id;
	if (!ip || !*ip || !name || !*name || !password || !*password)
		return fail(ERROR_LOGIN) - 1;
	for (id = 0; id < MAX_USERS; id++)
		if (!ips[id][0]) {
			snprintf(ips[id], sizeof ips[id], "%s", ip);
			return id;
		}
	return fail(ERROR_LOGIN) - 1;
}

int NET_DVR_Logout_V30(long id)
{
	if (!user(id))
		return 0;
	ips[id][0] = 0;
	return 1;
}

int NET_DVR_Logout(long id) { return NET_DVR_Logout_V30(id); }

int NET_DVR_SetDVRMessageCallBack_V31(MSGCallBack_V31 fMessageCallBack, void *pUser)
{
	callback = fMessageCallBack;
	callbackUser = pUser;
	return 1;
}

/* opens the alarm channel and sends one alarm from the device at once */
long NET_DVR_SetupAlarmChan_V41(long id, void *param)
{
	ALARMER alarmer;
	char info[] = "alarm";
	if (!user(id))
		return -1;
	alarms[id] = 1;
	memset(&alarmer, 0, sizeof alarmer);
	strcpy(alarmer.sDeviceIP, ips[id]);
	if (callback)
		callback(ALARM_COMMAND, &alarmer, info, sizeof info, callbackUser);
	return id;
}

int NET_DVR_CloseAlarmChan_V30(long handle)
{
	if (!open_handle(alarms, handle))
		return 0;
	alarms[handle] = 0;
	return 1;
}

int NET_DVR_GetDVRConfig(long id, unsigned int command, long channel, void *out, unsigned int size, unsigned int *returned)
{
	DEVICECFG_V40 cfg;
	if (!user(id))
		return 0;
	if (command != 1100 || !out || size < sizeof cfg)
		return fail(ERROR_COMMAND);
	memset(&cfg, 0, sizeof cfg);
	snprintf(cfg.sDVRName, sizeof cfg.sDVRName, "camera-%s", ips[id]);
	snprintf(cfg.sSerialNumber, sizeof cfg.sSerialNumber, "SN-%s", ips[id]);
	memcpy(out, &cfg, sizeof cfg);
	if (returned)
		*returned = sizeof cfg;
	return 1;
}

int NET_DVR_SetDVRConfig(long id, unsigned int command, long channel, void *in, unsigned int size) { return user(id); }
int NET_DVR_STDXMLConfig(long id, void *input, void *output) { return user(id); }

/* writes the recording of the asked channel and period to the file at once */
long NET_DVR_GetFileByTime_V40(long id, const char *fileName, PLAYCOND *cond)
{
	FILE *file;
	DVR_TIME *a, *b;
	if (!user(id))
		return -1;
	if (!fileName || !cond || !(file = fopen(fileName, "w")))
		return fail(ERROR_FILE) - 1;
	a = &cond->struStartTime;
	b = &cond->struStopTime;
	fprintf(file, "channel %u from %04u-%02u-%02u %02u:%02u:%02u to %04u-%02u-%02u %02u:%02u:%02u\n", cond->dwChannel,
		a->dwYear, a->dwMonth, a->dwDay, a->dwHour, a->dwMinute, a->dwSecond,
		b->dwYear, b->dwMonth, b->dwDay, b->dwHour, b->dwMinute, b->dwSecond);
	fclose(file);
	downloads[id] = 1;
	started[id] = now_ms();
	return id;
}

/* code 13 asks the download position in percent: a download takes one second */
int NET_DVR_PlayBackControl(long handle, unsigned int code, unsigned int in, int *out)
{
	long elapsed;
	if (!open_handle(downloads, handle))
		return 0;
	elapsed = now_ms() - started[handle];
	if (code == 13 && out)
		*out = elapsed < 1000 ? elapsed / 10 : 100;
	return 1;
}

int NET_DVR_StopGetFile(long handle)
{
	if (!open_handle(downloads, handle))
		return 0;
	downloads[handle] = 0;
	return 1;
}
