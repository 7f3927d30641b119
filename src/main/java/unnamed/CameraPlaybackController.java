/*
 * Drives one device's CameraPlayer through live preview, SD-card playback, recording, snapshots,
 * voice talk, pan-tilt moves and connection. The player comes from the CameraPlayerManager
 * singleton, looked up by device id. Each action calls an asynchronous player method, and its
 * success or failure callback posts a numbered message to the inherited mHandler, mostly with arg
 * 0 for success and arg 1 for failure, so results reach the caller through that handler rather
 * than return values. Calendar data flows in a chain: loadMonth fills dayTimeSlots month by month,
 * setPlaybackPosition checks storage and then fills dayBackups for one day, and
 * attachRendererWithUid reads dayBackups to start playback. The fields muted, talking, busy,
 * ptzRunning and pauseTime hold local state that the boolean getters report.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerRecordVolumeListener;
import com.dormelin.ppsplayer.CameraPlayerVideoSeekListener;
import com.dormelin.ppsplayer.CameraPlayerVideoStopListener;
import com.dormelin.ppsplayer.ViEAndroidGLES20;
import com.tuya.camera.widget.CalendarManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.camera.ZZCameraBackBean;
import com.syteno.stencil.bean.camera.ZZCameraSDInfoBean;
import com.syteno.stencil.bean.camera.ZZPlayInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraPlaybackController extends CameraMediaModel {
    /**
     * Set by setSoundEnabled and by muteAudio after preview or playback starts; isSpeakerOn
     * returns it as-is, so true means mute was requested.
     */
    private boolean muted = false;
    /**
     * Playback time captured by toggleTalk as a string. Null or empty means not paused, which
     * isFullScreen tests with TextUtils.isEmpty; seekForward and a fresh playback start set it
     * back to empty.
     */
    private String pauseTime;

    /**
     * Set only in the voice-talk start callbacks and cleared by switchStream before its stop call
     * returns; isPlaying reports it.
     */
    private boolean talking = false;

    /**
     * Keeps a second stop from being issued while one is pending in renderView and in the preview
     * branch of attachRendererWithUid. Every stop callback there clears it on both success and
     * failure, so the next call can go ahead.
     */
    private boolean busy = false;

    /**
     * Set by setStreamMode and cleared by flipVideo before their player calls, so it reflects
     * requests rather than confirmed movement; isPlaybackMode returns it.
     */
    boolean ptzRunning = false;


    /**
     * Fetched once in the constructor. Every player call in this class goes through it, while
     * connect and disconnect go through the manager by deviceId.
     */
    CameraPlayer player;

    public CameraPlaybackController(Context context, SafeHandler handler, String devID) {
        super(context, handler, devID);
        player = CameraPlayerManager.getInstance().getPlayer(devID);
    }

    @Override
    public void saveSnapshot(String savePath, final String fileName) {
        // Joined with a single slash, so "/sdcard/DCIM" and "a.jpg" give "/sdcard/DCIM/a.jpg"; a
        // savePath that already ends in a slash yields a double slash.
        final String allPath = savePath + "/" + fileName;
        L.d("huohuo", "snap allPath:" + allPath);
        // Picks the snapshot call by mode: Playsnapshot while a live preview runs, otherwise
        // Playbacksnapshot, which is also the call used when nothing is playing.
        if (isAudioEnabled()) {
            player.Playsnapshot(allPath, new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(final String successMsg) {
                    L.e("huohuo", successMsg);
                    // Registers the saved file through the inherited helper, then posts 2017 with
                    // arg 0 and the full path; failure posts 2017 with arg 1 and the error text.
                    addImageToGallery(allPath, fileName);
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2017, 0, allPath));
                }

                @Override
                public void PPFailureError(final String errorMsg) {
                    L.e("huohuo", errorMsg);
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2017, 1, errorMsg));
                }
            });
        } else {
            player.Playbacksnapshot(allPath, new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(final String successMsg) {
                    L.e("huohuo", successMsg);
                    addImageToGallery(allPath, fileName);
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2017, 0, allPath));
                }

                @Override
                public void PPFailureError(final String errorMsg) {
                    L.e("huohuo", errorMsg);
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2017, 1, errorMsg));
                }
            });
        }
    }

    @Override
    void finishRecording(String savePath, final String fileName, final long createTime, final ZZPlayInfoBean zzPlayInfoBean) {
        // Stops the running recording. savePath and fileName only rebuild the path that is
        // reported back; they are not passed to the player.
        final String allPath = savePath + "/" + fileName;
        player.stoprecordmp4(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                L.e("huohuo", successMsg);
                // The seconds value comes from mediaCache, which recordToFile resets only after a
                // confirmed start.
                addVideoToGallery(allPath, createTime, mediaCache.getSeconds());
                // Without a play-info bean the message carries the bare path. With one, setExOnfo
                // stores the path on the bean and the bean is sent instead, so the receiver gets
                // both.
                if (zzPlayInfoBean == null)
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(2020, allPath));
                else {
                    zzPlayInfoBean.setExOnfo(allPath);
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(2020, zzPlayInfoBean));
                }
            }

            @Override
            public void PPFailureError(String errorMsg) {
                L.e("huohuo", errorMsg);
                // Stop failure posts 2018, the same message a failed start in recordToFile posts.
                mHandler.sendEmptyMessage(2018);
            }
        });
    }

    @Override
    void recordToFile(String savePath, final String fileName, long createTime) {
        final String allPath = savePath + "/" + fileName;
        // Same mode choice as saveSnapshot: live recording while previewing, playback recording
        // otherwise.
        if (isAudioEnabled()) {
            player.startrecordmp4(allPath, new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String successMsg) {
                    L.e("huohuo", successMsg);
                    // The reset happens only after the player confirms the start, so a failed
                    // start leaves the previous count untouched.
                    mediaCache.reset();
                    mHandler.sendEmptyMessage(2019);
                }

                @Override
                public void PPFailureError(String errorMsg) {
                    L.e("huohuo", errorMsg);
                    mHandler.sendEmptyMessage(2018);
                }
            });
        } else {
            player.startPlaybackrecordmp4(allPath, new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String successMsg) {
                    L.e("huohuo", successMsg);
                    mediaCache.reset();
                    mHandler.sendEmptyMessage(2019);
                }

                @Override
                public void PPFailureError(String errorMsg) {
                    L.e("huohuo", errorMsg);
                    mHandler.sendEmptyMessage(2018);
                }
            });
        }
    }

    @Override
    public void takeSnapshot() {
        player.startvoicetalk(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                L.e("huohuo", "PPSuccessHandler " + successMsg);
                // talking turns true only on confirmed success, so isPlaying stays false while the
                // start is pending or after it fails.
                talking = true;
                mHandler.sendEmptyMessage(2022);
            }

            @Override
            public void PPFailureError(String errorMsg) {
                L.e("huohuo", errorMsg);
                talking = false;
                mHandler.sendEmptyMessage(2021);
            }
        }, new CameraPlayerRecordVolumeListener() {
            @Override
            public void onCameraPlayerRecordvolume(int volume) {
                // Maps raw volume to a small level: subtract 300, clamp below at 0, then
                // integer-divide by 50. For example, 480 gives 180/50 = 3 and 250 gives 0. No
                // upper clamp is applied.
                volume = volume - 300;
                L.d("huohuo", "onCameraPlayerRecordvolume volume " + volume);
                if (volume < 0) volume = 0;
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2015, volume / 50));
            }

            @Override
            public void error(String error) {

            }
        });
    }

    @Override
    public void switchStream() {
        if (talking) {
            talking = false;
            player.stopvoicetalk(new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String successMsg) {
                    L.e("huohuo", successMsg);
                    mHandler.sendEmptyMessage(2023);
                }

                @Override
                public void PPFailureError(String errorMsg) {
                    L.e("huohuo", errorMsg);
                    mHandler.sendEmptyMessage(2021);
                }
            });
        }
    }

    @Override
    public boolean isPlaying() {
        return talking;
    }

    @Override
    public void setSoundEnabled(boolean enable) {
        L.e("huohuo", "mute ... " + enable);
        muted = enable;
        player.enableMute(enable);
        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024,
                0, muted));

    }

    @Override
    public boolean isSpeakerOn() {
        return muted;
    }


    @Override
    public void loadMonth(final int year, final int month, final int monthCounts, final boolean isInit) {
        player.searchPlaybackListOnMonth(year, month, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                L.d("huohuo", "backDataInquiryByMonth successMsg : " + successMsg + " monthCounts " + monthCounts);
                storeMonthDays(successMsg, year, month);
                if (monthCounts - 1 > 0) {
                    queryNextMonth(year, month, monthCounts, isInit);
                    return;
                }

                mHandler.sendMessage(MessageFactory.createMessageWithObj(2035, isInit));
            }

            @Override
            public void PPFailureError(String errorMsg) {
                L.d("huohuo", "backDataInquiryByMonth errorMsg : " + errorMsg + " monthCounts " + monthCounts);
                if (monthCounts - 1 > 0) {
                    queryNextMonth(year, month, monthCounts, isInit);
                    return;
                }
                mHandler.sendMessage(MessageFactory.createMessageWithObj(2035, isInit));
            }
        }, 0);
    }

    /**
     * Parses the day's result as a JSON array of strings and wraps each one in a ZZCameraBackBean,
     * keeping only the beans whose isUsable is true. A null or empty array returns with neither
     * 2045 nor 2046 posted.
     */
    private void queryDayPlayback(final int year, final int month, final int day) {
        player.searchPlaybackListOnday(year, month, day, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                L.d("huohuo", "backDataInquiryByDay successMsg : " + successMsg + " day " + day);
                List<String> timePiceList = JSONArray.parseArray(successMsg, String.class);
                if (timePiceList == null || timePiceList.isEmpty())
                    return;
                List<ZZCameraBackBean> cameraBackBeanList = new ArrayList<>();
                ZZCameraBackBean curBean;
                for (String timePice : timePiceList) {
                    curBean = new ZZCameraBackBean(timePice);
                    if (curBean.isUsable()) cameraBackBeanList.add(curBean);
                    else L.e("huohuo", curBean.toString() + " to short .");
                }
                // attachRendererWithUid looks up dayBackups by its data argument, so callers must
                // pass this same formatDate key there. A day whose pieces are all unusable is
                // still stored, as an empty list.
                String key = CalendarManager.formatDate(year, month, day);
                dayBackups.put(key, cameraBackBeanList);
                resultSuccess(2045, key);

            }

            @Override
            public void PPFailureError(String errorMsg) {
                L.d("huohuo", "backDataInquiryByDay errorMsg : " + errorMsg + " day " + day);

                resultError(2046,
                        "1002", errorMsg);
            }
        }, 0);
    }

    @Override
    public void setPlaybackPosition(final int year, final int month, final int day) {
        super.setPlaybackPosition(year, month, day);
        JSONObject serviceJson = new JSONObject();
        try {
            serviceJson.put("action", "GET");
            serviceJson.put("deviceurl", "http://127.0.0.1/devices/storage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        player.commondeviceparams(serviceJson.toString(), new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                Log.d("huohuo", "commondeviceparams get  ... " + successMsg);
                List<ZZCameraSDInfoBean> sdInfoBeanList = JSONArray.parseArray(successMsg, ZZCameraSDInfoBean.class);
                if (sdInfoBeanList == null || sdInfoBeanList.isEmpty()) {
                    resultError(2046,
                            "1003", mContext.getString(R.string.pps_no_sdcard));
                    return;
                }
                long storage = 0;
                // Sums every entry, so one card with space is enough to proceed.
                for (ZZCameraSDInfoBean bean : sdInfoBeanList) storage += bean.getTotal_space();
                if (storage <= 0) {
                    resultError(2046,
                            "1003", mContext.getString(R.string.pps_no_sdcard));
                } else {
                    queryDayPlayback(year, month, day);
                }
            }

            @Override
            public void PPFailureError(String errorMsg) {
                Log.d("huohuo", "commondeviceparams get error  ... " + errorMsg);
                resultError(2046,
                        "1003", mContext.getString(R.string.pps_no_sdcard));
            }
        });
    }

    /**
     * Builds date strings by appending a zero-padded day to the year-month key. With key K, day 7
     * gives K + "07" and day 15 gives K + "15". A null or empty list stores nothing, so any
     * earlier entry for that month stays.
     */
    private void storeMonthDays(String jsonString, int year, int month) {
        List<Integer> days = JSONArray.parseArray(jsonString, Integer.class);

        if (days == null || days.isEmpty()) return;

        String key = CalendarManager.formatYearMonth(year, month);
        List<String> curMonthDays = new ArrayList<>();
        String dataString;
        int curDay;
        for (Integer integer : days) {
            curDay = integer;
            L.d("huohuo", "backDataInquiryByMonth curDay:" + curDay);
            dataString = key;
            if (curDay < 10) dataString += "0";
            dataString += String.valueOf(curDay);
            curMonthDays.add(dataString);
        }
        dayTimeSlots.put(key, curMonthDays);
    }

    /**
     * Rolls December over to January of the next year. The decremented count passed on is what
     * ends the loadMonth chain.
     */
    private void queryNextMonth(int year, int month, int monthCounts, boolean isInit) {
        if (month == 12) {
            year++;
            month = 1;
        } else
            month++;

        loadMonth(year, month, --monthCounts, isInit);
    }

    @Override
    void applyMirror(ViEAndroidGLES20 msurfaceview, final boolean isHighQuailty) {
        player.changePreview(msurfaceview, isHighQuailty, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                mirrorEnabled = isHighQuailty;
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2016, 0, isHighQuailty));
            }

            @Override
            public void PPFailureError(String errorMsg) {
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2016, 1));
            }
        }, new CameraPlayerVideoStopListener() {
            @Override
            public void onCameraPlayerVideoClosed(int errorcode) {
                L.e("huohuo", "monitorQualityShift.. close");
                // The stream-closed listener posts 2040, like the other start paths.
                mHandler.sendEmptyMessage(2040);
            }
        });
    }

    @Override
    public void renderView(ViEAndroidGLES20 msurfaceview, boolean isHeighQUality) {
        if (player.IsPlaybacking()) {
            // While a stop is pending, repeated calls return without doing anything or posting a
            // message.
            if (!busy) {
                busy = true;
                player.stopPlaybackSd(new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String successMsg) {
                        busy = false;
                        ZZPlayInfoBean zzPlayInfoBean = new ZZPlayInfoBean(1, null);
                        mHandler.sendMessage(MessageFactory.createMessageWithObj(2038, zzPlayInfoBean));
                    }

                    @Override
                    public void PPFailureError(String errorMsg) {
                        busy = false;
                    }
                });
            }
        } else if (player.IsRecording()) {
            if (!busy) {
                busy = true;
                player.stoprecordmp4(new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String successMsg) {
                        busy = false;
                        ZZPlayInfoBean zzPlayInfoBean = new ZZPlayInfoBean(1, null);
                        mHandler.sendMessage(MessageFactory.createMessageWithObj(2038, zzPlayInfoBean));
                    }

                    @Override
                    public void PPFailureError(String errorMsg) {
                        busy = false;
                    }
                });
            }
        } else {
            player.startPreview(msurfaceview, isHeighQUality, new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String successMsg) {
                    L.e("huohuo", successMsg);
                    // Every preview starts muted, and muted is set too, so isSpeakerOn agrees; no
                    // 2024 is posted.
                    muteAudio();
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2041, 0));
                }

                @Override
                public void PPFailureError(String errorMsg) {
                    L.e("huohuo", errorMsg);
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2041, 1, errorMsg));
                }
            }, new CameraPlayerVideoStopListener() {
                @Override
                public void onCameraPlayerVideoClosed(int errorcode) {
                    L.e("huohuo", "playMonitor close...");
                    mHandler.sendEmptyMessage(2040);
                }
            });
        }
    }

    @Override
    public void toggleAudio() {
        player.stopPeview(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {

            }

            @Override
            public void PPFailureError(String errorMsg) {

            }
        });
    }

    @Override
    public boolean isAudioEnabled() {
        return player.IsPreviewing();
    }

    @Override
    public boolean isFullScreen() {
        return player.IsPlaybacking() && TextUtils.isEmpty(pauseTime);
    }


    @Override
    public void attachRendererWithUid(final ViEAndroidGLES20 msurfaceview, final String data) {
        L.d("huohuo", "play.. data " + data);
        if (player.IsPreviewing()) {
            if (!busy) {
                L.d("huohuo", "play IsPreviewing call stopPeview ..");
                busy = true;
                player.stopPeview(new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String successMsg) {
                        L.d("huohuo", "play stopPeview PPSuccessHandler..");
                        ZZPlayInfoBean zzPlayInfoBean = new ZZPlayInfoBean(2, data);
                        mHandler.sendMessage(MessageFactory.createMessageWithObj(2038, zzPlayInfoBean));
                        busy = false;
                    }

                    @Override
                    public void PPFailureError(String errorMsg) {
                        L.d("huohuo", "play stopPeview PPFailureError..");
                        busy = false;
                        resultError(2039, "0", errorMsg);
                    }
                });
            }
        } else if (player.IsPlaybacking()) {
            L.d("huohuo", "play IsPlaybacking call stopPlaybackSd ..");
            player.stopPlaybackSd(new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String successMsg) {
                    L.d("huohuo", "play stopPlaybackSd PPSuccessHandler..");
                    ZZPlayInfoBean zzPlayInfoBean = new ZZPlayInfoBean(2, data);
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(2038, zzPlayInfoBean));
                }

                @Override
                public void PPFailureError(String errorMsg) {
                    L.d("huohuo", "play stopPlaybackSd PPFailureError..");
                    resultError(2039, "0", errorMsg);
                }
            });
        } else {
            // A day with no stored pieces returns silently, with no message.
            List<ZZCameraBackBean> timePieceList = dayBackups.get(data);
            if (timePieceList == null || timePieceList.isEmpty()) {
                L.d("huohuo", "play none data..");
                return;
            }

            // Start playback at the beginning of the day's first recorded piece
            final ZZCameraBackBean defaultPlayTime = timePieceList.get(0);
            final String detailTime = defaultPlayTime.getStartTime();
            // A playback started anew is not paused, whatever the one before it was.
            pauseTime = "";
            // The start position is data followed directly by getStartTime(), with no separator
            // between them.
            player.startPlaybackSd(msurfaceview, data + detailTime, new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(final String successMsg) {
                    muteAudio();
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(2025, defaultPlayTime));
                }

                @Override
                public void PPFailureError(final String errorMsg) {
                    L.d("huohuo", "play startPlaybackSd PPFailureError.." + errorMsg);
                    // The failure text may be a JSON object with errorcode and errormsg, and if it
                    // parses, those values are reported. A parse exception or a null result falls
                    // through to code "0" with the raw text.
                    com.alibaba.fastjson.JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(errorMsg);
                    } catch (com.alibaba.fastjson.JSONException e) {
                        L.d("huohuo", "play startPlaybackSd error text is not JSON");
                    }
                    if (jsonObject != null) {
                        // getIntValue gives 0 when errorcode is absent.
                        int errorCode = jsonObject.getIntValue("errorcode");
                        String errorMessage = jsonObject.getString("errormsg");

                        resultError(2039,
                                String.valueOf(errorCode), errorMessage);
                    } else
                        resultError(2039,
                                "0", errorMsg);
                }
            }, new CameraPlayerVideoStopListener() {
                @Override
                public void onCameraPlayerVideoClosed(int errorcode) {
                    L.e("huohuo", "CameraPlayerVideoStopListener close");
                    mHandler.sendEmptyMessage(2040);
                }
            }, 0);
        }
    }

    /**
     * Mutes like setSoundEnabled(true) but posts no 2024.
     */
    private void muteAudio() {
        muted = true;
        player.enableMute(true);
    }


    @Override
    public void toggleTalk() {
        pauseTime = String.valueOf(player.getPlaybackTime());
        L.d("huohuo", "pause:" + pauseTime);
        player.sendPlaybackCmd(1,
                pauseTime, new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String successMsg) {
                        mHandler.sendEmptyMessage(2026);
                        L.e("huohuo", successMsg);
                    }

                    @Override
                    public void PPFailureError(String errorMsg) {
                        L.e("huohuo", errorMsg);
                    }
                }, new CameraPlayerVideoSeekListener() {
                    @Override
                    public void onCameraPlayerVideoSeek() {
                        L.e("huohuo", "seek end");
                    }
                }, true);
    }


    @Override
    public void seekForward() {
        player.sendPlaybackCmd(2,
                pauseTime, new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String successMsg) {
                        L.e("huohuo", successMsg);
                        mHandler.sendEmptyMessage(2025);
                    }

                    @Override
                    public void PPFailureError(String errorMsg) {
                        L.e("huohuo", errorMsg);
                    }
                }, new CameraPlayerVideoSeekListener() {
                    @Override
                    public void onCameraPlayerVideoSeek() {
                        L.e("huohuo", "seek end");
                    }
                }, true);
        pauseTime = "";
    }


    @Override
    public void playFromTime(String time) {
        L.d("huohuo", "seek " + time);
        player.sendPlaybackCmd(0, time, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                L.e("huohuo", successMsg);
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2027, 0));
            }

            @Override
            public void PPFailureError(String errorMsg) {
                L.e("huohuo", errorMsg);
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2027, 1));
            }
        }, new CameraPlayerVideoSeekListener() {
            @Override
            public void onCameraPlayerVideoSeek() {
                L.e("huohuo", "seek end");
            }
        }, true);
    }

    @Override
    public void seekBackward() {
        player.stopRecordPlay();
    }

    @Override
    public void sendCommand(final String uid, final String username, final String password) {
        if (player.IsLogined()) {
            mHandler.sendMessage(MessageFactory.createMessageWithArg(2033, 0));
        } else {
            Log.d("huohuo", "call connectIPC.... ");

            CameraPlayerManager.getInstance().connect(deviceId, uid, username, password, new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String successMsg) {
                    L.e("huohuo", "successMsg:" + successMsg);
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2033, 0));
                }

                @Override
                public void PPFailureError(String errorMsg) {
                    L.e("huohuo", "errorMsg:" + errorMsg);
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2033, 1, errorMsg));
                }
            });
        }
    }


    @Override
    public void pausePlayback() {
        CameraPlayerManager.getInstance().disconnect(this.deviceId);
    }

    @Override
    public void setStreamMode(int xOft, int yOft) {
        ptzRunning = true;

        player.startptz(xOft, yOft, 0, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                L.e("huohuo", successMsg);
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2042, 0));
            }

            @Override
            public void PPFailureError(String errorMsg) {
                L.e("huohuo", errorMsg);
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2042, 1));
            }
        });
    }

    @Override
    public void flipVideo() {
        ptzRunning = false;
        player.stopptz(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {

            }

            @Override
            public void PPFailureError(String errorMsg) {

            }
        });
    }

    @Override
    public boolean isPlaybackMode() {
        return ptzRunning;
    }

    @Override
    public boolean isLive() {
        return player.IsRecording();
    }

    @Override
    public void rotateVideo() {
        int curTime = player.getCurrentTime();
        if (curTime != 0) {
            mHandler.sendMessage(MessageFactory.createMessageWithArg(2043, curTime));
        }
    }
}
