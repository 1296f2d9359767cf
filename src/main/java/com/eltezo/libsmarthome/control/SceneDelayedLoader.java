/*
 * Runs on a worker thread: after a one-second wait it calls SceneController's
 * gateway.sendAllActions with its activity, and an interrupt skips that call.
 */
package com.eltezo.libsmarthome.control;

class SceneDelayedLoader implements Runnable {
			final SceneController owner;
			SceneDelayedLoader(SceneController controller) {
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
