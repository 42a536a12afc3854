/*
 * Registers the UniCamera component with the Vue runtime. The first lambda copies UniCamera's
 * static metadata into VueComponentOptions and hooks up its setup, and the second lambda builds a
 * new UniCamera for each instance.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

// -------------------- 组件 --------------------
// 构造组件实例
val UniCameraClass : CreateVueComponent = CreateVueComponent(UniCamera::class.java, {
		val name = UniCamera.name;
		val inheritAttrs = UniCamera.inheritAttrs;
		val inject = UniCamera.inject;
		val props = UniCamera.props;
		val propsNeedCastKeys = UniCamera.propsNeedCastKeys;
		val emits = UniCamera.emits;
		val components = UniCamera.components;
		val styles = UniCamera.styles;
		return@CreateVueComponent VueComponentOptions(name, inheritAttrs, true, "component", inject, props, propsNeedCastKeys, emits, components, styles, {
				// setup receives a generic VueComponent and casts it to UniCamera, so it expects
				// only instances created by the factory below.
				props: VueComponent ->
				return@VueComponentOptions UniCamera.setup(props as UniCamera);
			});
	}, {
		instance, renderer ->
		return@CreateVueComponent UniCamera(instance);
	});
