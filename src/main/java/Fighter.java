		/**
		 * Plays one AnimationData sequence for a character and keeps the current frame's hit, hurt
		 * and push boxes. setSequence loads the first frame; advance, called directly or deferred
		 * by advancePending to the end of render, counts ticks, steps frameIndex and calls
		 * loadFrame to swap in the new frame's boxes. collides and collidesWithOffset test this
		 * fighter's boxes against the other's hit boxes. posX, posY and mirrored should be set
		 * before a frame loads, since box positions are derived from them then.
		 */
		public final class Fighter {
			public AnimationData animation;
			/**
			 * Index of the current group in the animation, or -1 when nothing is loaded; it is
			 * also the row used for the box arrays.
			 */
			public int frameId;
			public int sequence;
			public int frameIndex;
			public int frameCount;
			/**
			 * How many advance calls the current frame lasts; tick counts up from 1 toward it.
			 */
			public byte frameTicks;
			public byte tick;
			public boolean ended = false;
			public boolean mirrored = false;
			public boolean visible = true;
			public boolean collidable = true;
			public boolean active = false;
			public short hitCount;
			public short hurtCount;
			public short pushCount;
			public short[] hitBoxes;
			public int hitX;
			public int hitY;
			public int hitW;
			public int hitH;
			public short[] hurtBoxes;
			public int hurtX;
			public int hurtY;
			public int hurtW;
			public int hurtH;
			public short[] pushBoxes;
			public int posX;
			public int posY;
			public int unusedA;
			public int unusedB;
			public int unusedC;
			public int unusedD;
			/**
			 * When set, the next render advances one step after drawing, so the drawn frame is the
			 * one loaded before the step.
			 */
			public boolean advancePending;

			public Fighter(AnimationData animationData) {
				animation = animationData;
				advancePending = false;
			}

			public final void setSequence(int sequenceId) {
				ended = false;
				if (sequenceId < 0) {
					sequence = -1;
					frameCount = 0;
					frameIndex = -1;
					frameId = -1;
					clearBoxes();
					resetTicks();
					return;
				}
				sequence = sequenceId;
				// sequenceId must be below the animation's sequenceCount, or this lookup throws.
				frameCount = animation.sequenceFrames[sequence].length;
				frameIndex = 0;
				frameId = animation.getFrame(sequence, frameIndex);
				// For an empty sequence getFrame and getTicks both return -1, so loadFrame below
				// clears the boxes.
				frameTicks = (byte)animation.getTicks(sequence, frameIndex);
				loadFrame(frameId);
			}

			public final void clearBoxes() {
				hitBoxes = null;
				hurtBoxes = null;
				pushBoxes = null;
				hitW = 0;
				hitH = 0;
				hitY = 0;
				hitX = 0;

				hurtW = 0;
				hurtH = 0;
				hurtY = 0;
				hurtX = 0;

				pushCount = 0;
				hurtCount = 0;
				hitCount = 0;
			}

			public final void loadFrame(int frame) {
				if (frame < 0) {
					clearBoxes();
					return;
				}
				hitBoxes = animation.hitBoxes[frame];
				hitCount = (short)(hitBoxes.length / 4);
				hurtBoxes = animation.hurtBoxes[frame];
				hurtCount = (short)(hurtBoxes.length / 4);
				pushBoxes = animation.pushBoxes[frame];
				pushCount = (short)(pushBoxes.length / 4);
				// Only the first hit and hurt box are placed in world space here; push boxes keep
				// their raw offsets.
				if (hitCount > 0) {
					short baseX = hitBoxes[0];
					hitY = posY + hitBoxes[1];
					hitW = hitBoxes[2];
					hitH = hitBoxes[3];
					// Mirroring reflects the box around posX: with posX 100, x 10 and width 20,
					// unmirrored spans 110 to 130 and mirrored spans 70 to 90.
					hitX = (mirrored ? posX - (baseX + hitW) : posX + baseX);
				}
				if (hurtCount > 0) {
					short baseX = hurtBoxes[0];
					hurtY = posY + hurtBoxes[1];
					hurtW = hurtBoxes[2];
					hurtH = hurtBoxes[3];
					hurtX = (mirrored ? posX - (baseX + hurtW) : posX + baseX);
				}

			}

			public final void resetTicks() {
				frameTicks = 1;
				tick = 1;
			}

			public final void render(int baseX, int baseY) {
				if (visible && frameId >= 0)
					animation.drawGroup(baseX, baseY, frameId, mirrored, 0);
				if (advancePending) {
					advance();
					advancePending = false;
				}
			}

			/**
			 * Each frame lasts frameTicks calls: with frameTicks 3 and tick at 1, two calls raise
			 * tick to 3 and the third moves to the next frame and resets tick to 1. Returns the
			 * new frameId.
			 */
			public final int advance() {
				if ((frameIndex < 0) || (frameId < 0)) {
					frameCount = 0;
					frameIndex = -1;
					frameId = -1;
					ended = true;
					return frameId;
				}
				if (tick >= frameTicks) {
					frameIndex += 1;
					tick = 1;
				} else {
					tick = (byte)(tick + 1);
				}
				// Past the last frame the index steps back, so playback holds on the last frame
				// with ended set instead of wrapping.
				if (frameIndex >= frameCount) {
					frameIndex -= 1;
					ended = true;
				}
				frameId = animation.getFrame(sequence, frameIndex);
				frameTicks = (byte)animation.getTicks(sequence, frameIndex);
				loadFrame(frameId);
				return frameId;
			}

			/**
			 * Only rewinds the index, frameId and ended; tick, frameTicks and the loaded boxes
			 * keep their values until the next advance reloads them.
			 */
			public final void restart() {
				frameIndex = 0;
				frameId = animation.getFrame(sequence, frameIndex);
				ended = false;
			}

			/**
			 * boxType 0 tests this fighter's hit boxes and 1 its hurt boxes, both against the
			 * other fighter's hit boxes; any other type returns false. Box coordinates are written
			 * into the hit and hurt fields of both fighters as scratch, replacing what loadFrame
			 * set. Returns true at the first overlapping pair.
			 */
			public final boolean collides(Fighter other, int boxType) {
				if (!collidable)
					return false;
				short baseX;
				int otherBaseX;
				switch (boxType) {
				case 0:
					for (int i = 0; i < hitCount; i++) {
						baseX = hitBoxes[(i * 4)];
						hitY = (-posY + hitBoxes[(i * 4 + 1)]);
						hitW = hitBoxes[(i * 4 + 2)];
						hitH = hitBoxes[(i * 4 + 3)];
						hitX = (mirrored ? posX - (baseX + hitW) : posX + baseX);
						for (int j = 0; j < other.hitCount; j++) {
							otherBaseX = other.hitBoxes[(j * 4 + 0)];
							other.hitY = (-other.posY + other.hitBoxes[(j * 4 + 1)]);
							other.hitW = other.hitBoxes[(j * 4 + 2)];
							other.hitH = other.hitBoxes[(j * 4 + 3)];
							other.hitX = (other.mirrored
									? other.posX - (otherBaseX + other.hitW)
									: other.posX + otherBaseX);
							if (ResourceLoader.overlaps(hitX, hitY, hitW, hitH, other.hitX, other.hitY, other.hitW, other.hitH))
								return true;
						}
					}
					return false;
				case 1:
					for (int i = 0; i < hurtCount; i++) {
						baseX = hurtBoxes[(i * 4)];
						hurtY = (-posY + hurtBoxes[(i * 4 + 1)]);
						hurtW = hurtBoxes[(i * 4 + 2)];
						hurtH = hurtBoxes[(i * 4 + 3)];
						hurtX = (mirrored ? posX - (baseX + hurtW) : posX + baseX);
						for (int j = 0; j < other.hitCount; j++) {
							otherBaseX = other.hitBoxes[(j * 4)];
							other.hitY = (-other.posY + other.hitBoxes[(j * 4 + 1)]);
							other.hitW = other.hitBoxes[(j * 4 + 2)];
							other.hitH = other.hitBoxes[(j * 4 + 3)];
							other.hitX = (other.mirrored ? other.posX - (otherBaseX + other.hitW) : other.posX
									+ otherBaseX);
							if (ResourceLoader.overlaps(hurtX, hurtY, hurtW, hurtH, other.hitX, other.hitY, other.hitW, other.hitH))
								return true;
						}
					}
					return false;
				}
				return false;
			}

			/**
			 * Same tests as collides, but the other fighter's boxes are shifted right by offsetX
			 * for the overlap check; the stored other.hitX stays unshifted.
			 */
			public final boolean collidesWithOffset(Fighter other, int boxType, int offsetX) {
				if (!collidable)
					return false;
				short baseX;
				int otherBaseX;
				switch (boxType) {
				case 0:
					for (int i = 0; i < hitCount; i++) {
						baseX = hitBoxes[(i * 4)];
						hitY = (-posY + hitBoxes[(i * 4 + 1)]);
						hitW = hitBoxes[(i * 4 + 2)];
						hitH = hitBoxes[(i * 4 + 3)];
						hitX = (mirrored ? posX - (baseX + hitW) : posX + baseX);
						for (int j = 0; j < other.hitCount; j++) {
							otherBaseX = other.hitBoxes[(j * 4)];
							other.hitY = (-other.posY + other.hitBoxes[(j * 4 + 1)]);
							other.hitW = other.hitBoxes[(j * 4 + 2)];
							other.hitH = other.hitBoxes[(j * 4 + 3)];
							other.hitX = (other.mirrored ? other.posX - (otherBaseX + other.hitW) : other.posX + otherBaseX);
							if (ResourceLoader.overlaps(hitX, hitY, hitW, hitH, other.hitX + offsetX, other.hitY, other.hitW, other.hitH))
								return true;
						}
					}
					return false;
				case 1:
					for (int i = 0; i < hurtCount; i++) {
						baseX = hurtBoxes[(i * 4)];
						hurtY = (-posY + hurtBoxes[(i * 4 + 1)]);
						hurtW = hurtBoxes[(i * 4 + 2)];
						hurtH = hurtBoxes[(i * 4 + 3)];
						hurtX = (mirrored ? posX - (baseX + hurtW) : posX + baseX);
						for (int j = 0; j < other.hitCount; j++) {
							otherBaseX = other.hitBoxes[(j * 4)];
							other.hitY = (-other.posY + other.hitBoxes[(j * 4 + 1)]);
							other.hitW = other.hitBoxes[(j * 4 + 2)];
							other.hitH = other.hitBoxes[(j * 4 + 3)];
							other.hitX = (other.mirrored ? other.posX - (otherBaseX + other.hitW) : other.posX + otherBaseX);
							if (ResourceLoader.overlaps(hurtX, hurtY, hurtW, hurtH, other.hitX + offsetX, other.hitY, other.hitW, other.hitH))
								return true;
						}
					}
					return false;
				}
				return false;
			}
		}
