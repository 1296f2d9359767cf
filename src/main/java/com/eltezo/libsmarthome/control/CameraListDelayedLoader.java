/*
 * Runs on its own thread, started by CameraListController.goBack. It sleeps for one second, then
 * calls sendAllActions on the owner's gateway with the owner's activity as it stands at that
 * moment.
 */
package com.eltezo.libsmarthome.control;

/**
 * Resends all gateway actions one second after leaving the screen. An interrupt skips the resend.
 */
class CameraListDelayedLoader implements Runnable {
			final CameraListController owner;
			CameraListDelayedLoader(CameraListController controller) {
				owner = controller;
			}
			@Override
			public void run() {
				try {
					// 延时1秒再执行；
					Thread.sleep(1000);
					owner.gateway.sendAllActions(owner.activity);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
			
		}
